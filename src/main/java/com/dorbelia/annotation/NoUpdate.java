/*
 * Marker with no elements, for fields only, kept at runtime so reflection can test each field for
 * its presence.
 */
package com.dorbelia.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.FIELD})
@Retention(value= RetentionPolicy.RUNTIME)
@Documented
public @interface NoUpdate {
	
}
