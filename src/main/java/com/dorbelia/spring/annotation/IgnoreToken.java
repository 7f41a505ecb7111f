/*
 * Method annotation kept at runtime so reflection can read it. Written bare, its boolean value
 * defaults to true.
 */
package com.dorbelia.spring.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreToken {

    boolean value() default true;
}
