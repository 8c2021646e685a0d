/*
 * Gives subclasses a toString that writes their properties as JSON through fastjson.
 */
package com.galraren.dynamic.card.production;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

public class SuperObject {
	@Override
	public String toString() {
		return JSONObject.toJSONString(this);
	}
	
	public static void main(String[] args) {
		System.out.println(new Date(1509609255262L));
	}
	
}
