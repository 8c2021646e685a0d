/*
 * Marker subclass of SuperElement with no members of its own.
 */
package com.galraren.dynamic.card.frame.file.xml.bean;

public class Attribute extends SuperElement {

}
