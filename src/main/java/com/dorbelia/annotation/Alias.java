/*
 * Marks a field with one required string that reflection can read while the program runs.
 */
package com.dorbelia.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allowed on fields only, so placing it on a class or method will not compile.
 */
@Target(value={ElementType.FIELD})
@Retention(value= RetentionPolicy.RUNTIME)
@Documented
public @interface Alias {
	//关联处理 的别名
    String value();
}
