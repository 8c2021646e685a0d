/*
 * Runtime class annotation that XMLUtil reads to link element beans into an XML tree.
 */
package com.galraren.dynamic.card.frame.file.xml.bean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Elements {

	/**
	 * Comma-separated class names; XMLUtil prefixes any name without a dot with the annotated
	 * class's package.
	 */
	String childClassName() default "";

	String attributeClassName() default "";

	Type type() default Type.NODE;

	String rootElementName() default "";

}
