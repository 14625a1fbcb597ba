/*
 * Runtime field annotation read by converParam: a non-empty alias renames the form key, and an
 * empty alias drops the field.
 */
package com.velrerel.call.data.newevent.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamAlias {
    String alias();
}
