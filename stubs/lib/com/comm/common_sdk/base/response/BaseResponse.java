// Stand-in for the in-house common SDK (com.comm.common_sdk.base.response.BaseResponse): the
// envelope of a business API answer.
package com.comm.common_sdk.base.response;

public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
