package com.galraren.dynamic.card.frame.file.csv;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* Description：csv-head-comment
**/
@Documented
@Target({ElementType.TYPE,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CSVHeader {
	
	/**
	 * csv head comment 
	 */
	String value() default "";
	
	/**
	 * csv head sort
	 * @return
	 */
	int sort() default 0;
	
}
