package com.velrerel.call.internet;

/**
 * Every server answer. data is an encrypted string whatever T is; callers decode it with
 * SecurityUtil.decryptResultDatae and parse the JSON into T themselves, so T only names the
 * expected content.
 */
public class ResponseDate<T> {

    public int code;
    public String msg;
    public String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseDate{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
