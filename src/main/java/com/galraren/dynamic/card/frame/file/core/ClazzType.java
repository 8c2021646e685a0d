package com.galraren.dynamic.card.frame.file.core;

/**
 * The kind of value a configuration or CSV field holds.
 */
public enum ClazzType {
	String, List
}
