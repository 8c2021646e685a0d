package com.galraren.dynamic.card.frame.file.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Ties a field to a configuration key; a List field is split by sign.
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementAnnotations {

	String value();

	ClazzType type() default ClazzType.String;

	String sign() default ",";
}
