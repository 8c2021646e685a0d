/*
 * Runtime field annotation holding a string value and a RegExpression that defaults to NotNull.
 */
package com.galraren.dynamic.card.matcher;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Matcher {

    String value() default "";

    RegExpression expression() default RegExpression.NotNull;

}
