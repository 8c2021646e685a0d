/*
 * Key and value pair that CSVFile writes as one row, with the element in column 0 and the content
 * in column 1.
 */
package com.galraren.dynamic.card.production.ui.statusmonitor;

import com.galraren.dynamic.card.frame.file.csv.CSVField;

/**
 * One exported element of a card's content.
 */
public class ElementCSV {

	@CSVField(value = "元素", column = 0)
	private String key;
	@CSVField(value = "内容", column = 1)
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
