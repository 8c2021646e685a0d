/*
 * Runtime field marker; XMLUtil.key2Value leaves fields carrying it out of the XML attributes.
 */
package com.galraren.dynamic.card.frame.file.xml.bean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignore {
}
