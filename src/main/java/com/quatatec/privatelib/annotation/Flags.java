/*
 * Readable by reflection at runtime on methods; value() has no default, so every use must supply
 * an int.
 */
package com.quatatec.privatelib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Flag注解.用一个int表示是所有的flag
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Flags {
    int value();
}
