package com.galraren.dynamic.card.util;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * The program's shared log4j logger.
 */
public class Logger4j {

	public static Logger logger = Logger.getLogger(Logger4j.class);

	/**
	 * Configures log4j from a properties file, relative to the working directory or absolute; a
	 * missing file leaves the console configuration.
	 */
	public static void configLogger4j(String path) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			file = new File(Util.getCurrentPath(), path);
		}
		if (file.exists()) {
			PropertyConfigurator.configure(file.getAbsolutePath());
		} else {
			BasicConfigurator.configure();
			logger.warn("No log4j configuration at " + file.getAbsolutePath());
		}
	}
}
