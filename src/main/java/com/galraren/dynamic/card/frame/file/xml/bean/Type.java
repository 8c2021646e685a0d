/*
 * Element kinds; XMLUtil treats SUPERNODE beans as root elements.
 */
package com.galraren.dynamic.card.frame.file.xml.bean;

public enum Type {

	SUPERNODE, NODE, ATTRIBUTE;

}
