/*
 * Loads config.properties into a Configuration bean through Property and checks that one delimited
 * value comes back as a four-element list in file order.
 */
package com.galraren.dynamic.card.frame.file.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.galraren.dynamic.card.production.other.Configuration;
import com.galraren.dynamic.card.util.Util;

class PropertyTest {

	@Test
	void beanSplitsAListFieldBySign() {
		Configuration configuration = new Property().bean(Configuration.class,
				Util.configFilePath("config/properties/config.properties"));
		assertEquals(Arrays.asList("温度", "湿度", "PM2.5", "风速"), configuration.getElementNames());
	}
}
