/*
 * Shared Error constants for reporting outcomes: 0 for success, 100000 for unknown, 101xxx for
 * network and request failures, and 207xxx for text-to-speech failures. Interface fields are
 * implicitly public static final, so each constant is created once.
 */
package com.smart.system.commonlib.analysis;

public interface InfoCode {
    Error SUCCESS = new Error(0, "success");
    Error unKnown = new Error(100000, "unknown");

    /**
     * http 接口请求相关错误
     */
    Error httpError = new Error(101000, "http_req_error");
    Error httpTimeout = new Error(101001, "http_req_timeout");
    Error httpParseJsonError = new Error(101002, "http_json_error");

    Error netDisable = new Error(101010, "net_disable");

    Error jsonIllegalArgument = new Error(101020, "json_illegal_argument");

    /**
     * Built through the factory, so its code is "101" joined to "502".
     */
    Error http502 = InfoCodeFactory.createHttpResponseError(502);

    Error BdTimeOut = new Error("1021040003", "baidu_req_timeout");

    /**
     * TTS相关错误
     */
    Error TTS_NOT_INITIALIZED = new Error(207001, "tts_not_initialized");
    Error TTS_INITIALIZATION_FAILED = new Error(207002, "tts_initialization_failed");
    Error TTS_INITIALIZATION_NO_REPLY = new Error(207003, "tts_initialization_no_reply");
    Error TTS_NOT_SUPPORT_CHINESE = new Error(207004, "tts_not_support_chinese");
    Error TTS_START_NO_REPLY = new Error(207005, "tts_start_no_reply");

}
