/*
 * Runtime-readable field annotation; code() falls back to 0 when omitted, so two unset fields
 * carry the same code.
 */
package com.quatatec.privatelib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记表示Activity中的RequestCode.用于区分Activity·返回后的返回值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RequestCode {
    int code() default 0;
}
