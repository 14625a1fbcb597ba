/*
 * Runtime-retained method annotation; path() falls back to an empty string when a use leaves it
 * out.
 */
package com.quatatec.privatelib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个注解是用于方法的.需要跳转到Activity的时候使用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CallActivity {
    String path() default "";
}
