/*
 * Plain mutable bean holding an id, a card order string and a value string, with getters and
 * setters and no logic beyond SuperObject.
 */
package com.galraren.dynamic.card.production.ui.other;

import com.galraren.dynamic.card.production.SuperObject;

public class Elements extends SuperObject {

	private Integer id;
	private String cardOrder;
	private String value;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCardOrder() {
		return cardOrder;
	}

	public void setCardOrder(String cardOrder) {
		this.cardOrder = cardOrder;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
