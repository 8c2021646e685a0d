/*
 * Declares a comma separator constant, implicitly public, static and final.
 */
package com.galraren.dynamic.card.production.ui.other;

public interface OtherConstant {

	final String SPLIT = ",";
}
