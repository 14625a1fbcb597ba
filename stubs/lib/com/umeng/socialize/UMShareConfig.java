// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareConfig): share / sign-in options.
package com.umeng.socialize;

public class UMShareConfig {

    boolean needAuthOnGetUserInfo;

    /** Whether getPlatformInfo asks the user to authorise every time. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
