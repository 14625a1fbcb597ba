/*
 * Marker annotation with no members; with no @Retention it defaults to class-file retention.
 */
package com.quatatec.privatelib.annotation;

public @interface CallFragment {
}
