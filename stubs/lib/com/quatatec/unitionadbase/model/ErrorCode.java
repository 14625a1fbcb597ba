// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.model.ErrorCode): the error codes an
// ad request can end with (passed to AbsAdBusinessCallback.onAdLoadError as code and message).
package com.quatatec.unitionadbase.model;

public enum ErrorCode {
    AD_MGT_LOAD_FAILED("1001", "Mintegral广告加载失败"),
    AD_MGT_NOT_READY_STATUS("1002", "Mintegral广告未准备好"),
    AD_POSITION_EMPTY("1003", "广告位id为空"),
    AD_SDK_NOT_INIT("1004", "广告SDK未初始化"),
    AD_DISABLED("1005", "广告已关闭");

    public final String errorCode;
    public final String errorMsg;

    ErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
