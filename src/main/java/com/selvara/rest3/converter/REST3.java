package com.selvara.rest3.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation to apply to retrofit methods that need to be handled with
 * {@link Rest3ResponseBodyConverter}. It is essentially a marker to denote
 * a call targeting a REST3 service.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface REST3 {
}
