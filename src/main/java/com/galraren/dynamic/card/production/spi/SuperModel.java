/*
 * An empty class with no fields or methods, so it adds no behaviour.
 */
package com.galraren.dynamic.card.production.spi;

public class SuperModel {
	
}
