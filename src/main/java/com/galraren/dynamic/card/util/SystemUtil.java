/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.galraren.dynamic.card.util;

public class SystemUtil {
	
}
