/*
 * Declares a method annotation, kept at runtime for reflection, that carries a path string
 * defaulting to empty.
 */
package com.velrerel.accessibility.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Routes {
    String path() default "";
}
