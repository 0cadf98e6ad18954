/*
 * Builds Error values whose code is a three-digit category prefix joined as text to the given
 * number. The prefixes are 102 for custom errors, 101 for HTTP responses, 100 for generic codes,
 * and 201 and 202 for two external API families. createHttpResponseError(404) yields code "101404"
 * and message "http_resp_404".
 */
package com.smart.system.commonlib.analysis;

public final class InfoCodeFactory {

    public static Error createCustomError(int errorCode, String errorMessage) {
        return new Error("102" + errorCode, errorMessage);
    }

    /**
     * The code is fixed, and only the message varies with the exception's simple class name, such
     * as http_exception_SocketTimeoutException.
     */
    public static Error createHttpExceptionError(Throwable throwable) {
        return new Error(101020, "http_exception_" + throwable.getClass().getSimpleName());
    }


    public static Error createHttpResponseError(int errorCode) {
        return new Error("101" + errorCode, "http_resp_" + errorCode);
    }

    public static Error createOppoApiError(int errorCode) {
        return new Error("201" + errorCode, "oppo_api_" + errorCode);
    }

    public static Error createCodeError(int errorCode) {
        return new Error("100" + errorCode, "code_" + errorCode);
    }

    public static Error createVivoApiError(int errorCode) {
        return new Error("202" + errorCode, "vivo_api_" + errorCode);
    }
}
