/*
 * Mutable pair of a plug-in name and its settings map. The map is stored and returned as given,
 * with no copy, so changes made through either reference are shared.
 */
package com.galraren.dynamic.card.production.spi;

import com.galraren.dynamic.card.production.SuperObject;
import java.util.Map;

/**
 * A running plug-in's name and the settings read for it.
 */
public class Configuration extends SuperObject {

	private String pluginName;
	private Map<String, Object> properties;

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, Object> properties) {
		this.properties = properties;
	}
}
