/*
 * Keeps one shared configuration object, created on first use by loading config.properties through
 * Property.bean into this class's annotated fields. The elementNames field is filled from the
 * "elements.name" key, split on commas into a list. Later calls to instance() return the same
 * object without reading the file again.
 */
package com.galraren.dynamic.card.production.other;

import com.galraren.dynamic.card.frame.file.core.ClazzType;
import com.galraren.dynamic.card.frame.file.core.ElementAnnotations;
import com.galraren.dynamic.card.frame.file.properties.Property;
import com.galraren.dynamic.card.production.SuperObject;
import com.galraren.dynamic.card.util.Util;

import java.util.List;

import org.apache.log4j.Logger;

public class Configuration extends SuperObject{
	
	private static Logger logger = Logger.getLogger(Configuration.class) ;
	
	/**
	 * Volatile is needed for the unlocked first check in instance(): another thread then sees
	 * either null or a fully built object.
	 */
	private static volatile Configuration configuration = null ;
	
	/**
	 * Property maps the "elements.name" value to a List by splitting on ","; for example "a,b,c"
	 * gives three names.
	 */
	@ElementAnnotations(value = "elements.name", type = ClazzType.List, sign=",")
	private List<String> elementNames ;

	public static Configuration instance() {
		// This fast path takes no lock once the object exists.
		if(configuration != null ) {
			return configuration ;
		}
		synchronized (Configuration.class) {
			// Checked again under the lock, so two threads that both saw null still load the file
			// only once.
			if(configuration == null) {
				Property property = new Property() ;
				configuration = property.bean(Configuration.class, Util.configFilePath("config/properties/config.properties") ) ;
				logger.info(configuration) ;
			}
		}
		return configuration  ;
	}
	
	public List<String> getElementNames() {
		return elementNames;
	}
	public void setElementNames(List<String> elementNames) {
		this.elementNames = elementNames;
	}
	
}
