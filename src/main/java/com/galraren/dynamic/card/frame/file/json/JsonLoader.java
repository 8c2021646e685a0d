/*
 * Turns a JSON string into an instance of the given class with fastjson.
 */
package com.galraren.dynamic.card.frame.file.json;

import com.alibaba.fastjson.JSONObject;

/**
* Description：json测试工具
**/
public class JsonLoader {
	
	public static <T> T parse(String jsonString, @SuppressWarnings("rawtypes") Class<? extends T> clazz) throws Exception {
		try {
			return JSONObject.parseObject(jsonString, clazz);
		} catch (Exception e) {
			// Any parse failure becomes a plain Exception with a fixed message, and the original
			// cause is not attached.
			throw new Exception("失败解析结果");
		}
	}
	
}
