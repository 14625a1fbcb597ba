/*
 * Runtime-retained parameter annotation listed in javadoc; value() has no default, so each
 * annotated parameter must name one string.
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
public @interface StringExtra {
    /**
     * Get the Intent's extended data.
     */
    String value();
}
