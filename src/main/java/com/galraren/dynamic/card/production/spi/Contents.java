/*
 * A per-host bundle of named values, keyed in insertion order, which file monitors produce from
 * parse() for each file.
 */
package com.galraren.dynamic.card.production.spi;

import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.SuperObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Contents extends SuperObject{
	
	/**
	 * LinkedHashMap keeps keys in the order they were put. getContents hands out this same map,
	 * not a copy.
	 */
	private LinkedHashMap<String, Object> contents = new LinkedHashMap<>() ;
	
	private Host host ;

	public Map<String, Object> getContents() {
		return contents;
	}

	public void setContents(LinkedHashMap<String, Object> contents) {
		this.contents = contents;
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

}
