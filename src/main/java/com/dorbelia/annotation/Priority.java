/*
 * Marker with no elements, for classes, interfaces and enums, kept at runtime so reflection can
 * detect it on a type.
 */
package com.dorbelia.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
@Retention(value= RetentionPolicy.RUNTIME)
@Documented
public @interface Priority {
    
}
