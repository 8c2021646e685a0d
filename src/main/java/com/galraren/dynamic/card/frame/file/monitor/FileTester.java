package com.galraren.dynamic.card.frame.file.monitor;

import com.galraren.dynamic.card.util.Logger4j;

public class FileTester {
	
	/**
	 * Only configures log4j from the properties file; no monitor starts.
	 */
	public static void main(String[] args) {
		Logger4j.configLogger4j("config/properties/log4j.properties");
	}
	
}
