package com.galraren.dynamic.card.production.spi;

import com.galraren.dynamic.card.production.SuperObject;

/**
 * One item of a plug-in's data: the content for area order, with its label desc.
 */
public class Show extends SuperObject {

	private Integer order;
	private String desc;
	private Object content;

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
