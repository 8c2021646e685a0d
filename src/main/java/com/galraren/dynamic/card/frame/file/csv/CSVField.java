package com.galraren.dynamic.card.frame.file.csv;

import com.galraren.dynamic.card.frame.file.core.ClazzType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* Description：CSV field annotation
**/
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CSVField {
	
	/**
	 * field title
	 * @return
	 */
	String value() default "";
	
	/**
	 * field column
	 * @return
	 */
	int column() default 0;
	
	/**
	 * field type
	 * @return
	 */
	ClazzType type() default ClazzType.String;
	
}
