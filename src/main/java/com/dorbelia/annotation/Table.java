/*
 * Type-level annotation with one required string, kept at runtime so reflection can read it.
 */
package com.dorbelia.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The value has no default, so every use must supply one.
 */
@Target(value={ElementType.TYPE})
@Retention(value= RetentionPolicy.RUNTIME)
@Documented
public @interface Table {
    //表名称
    String value();
}
