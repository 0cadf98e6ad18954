package com.smart.system.commonlib.analysis;

/**
 * An error reported in events: a code such as "101502" or "102-1", and a message.
 */
public class Error {
    public String code;
    public String message;

    public Error(int code, String message) {
        this(String.valueOf(code), message);
    }

    public Error(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code='" + code + "', message='" + message + "'}";
    }
}
