/*
 * Returns java.util.logging loggers by name, which are separate from the log4j logger in Logger4j.
 */
package com.galraren.dynamic.card.util;

import java.util.logging.Logger;

public class LoggerFactory {

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}
}
