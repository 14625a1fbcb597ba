// Stand-in for the JPush client (cn.jpush.android.api.JPushMessage): the result of an alias, tag,
// tag-check or mobile-number operation, under the sequence number the caller gave it.
package cn.jpush.android.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class JPushMessage {

    static final String KEY_SEQUENCE = "cn.jpush.android.SEQUENCE";
    static final String KEY_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    static final String KEY_ALIAS = "cn.jpush.android.ALIAS";
    static final String KEY_TAGS = "cn.jpush.android.TAGS";
    static final String KEY_CHECK_TAG = "cn.jpush.android.CHECK_TAG";
    static final String KEY_CHECK_RESULT = "cn.jpush.android.CHECK_RESULT";
    static final String KEY_MOBILE = "cn.jpush.android.MOBILE_NUMBER";

    private final int sequence;
    private final int errorCode;
    private final String alias;
    private final Set<String> tags;
    private final String checkTag;
    private final boolean tagCheckStateResult;
    private final String mobileNumber;

    /** Reads a result from the extras JPushInterface put on the result broadcast. */
    public JPushMessage(Bundle result) {
        sequence = result.getInt(KEY_SEQUENCE);
        errorCode = result.getInt(KEY_ERROR_CODE);
        alias = result.getString(KEY_ALIAS);
        ArrayList<String> list = result.getStringArrayList(KEY_TAGS);
        tags = list == null ? null : new HashSet<>(list);
        checkTag = result.getString(KEY_CHECK_TAG);
        tagCheckStateResult = result.getBoolean(KEY_CHECK_RESULT);
        mobileNumber = result.getString(KEY_MOBILE);
    }

    public int getSequence() {
        return sequence;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
