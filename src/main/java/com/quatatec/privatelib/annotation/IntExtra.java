/*
 * Runtime-retained parameter annotation listed in javadoc, whose required value() string each
 * annotated parameter must supply.
 */
package com.quatatec.privatelib.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface IntExtra {
    String value();
}
