/*
 * Pairs a card name with its list of Show items. AbstractTask.getShow picks the list whose card
 * name matches a host's description, ignoring case.
 */
package com.galraren.dynamic.card.production.spi;

import com.galraren.dynamic.card.production.SuperObject;

import java.util.ArrayList;
import java.util.List;

public class Shows extends SuperObject {
	
	/**
	 * Starts as an empty list, so a default-built instance never returns null from getShows.
	 */
	private List<Show> shows = new ArrayList<>() ;

	private String cardName ;
	
	public Shows() {
		super();
	}

	public Shows(List<Show> shows, String cardName) {
		this.shows = shows;
		this.cardName = cardName;
	}

	public List<Show> getShows() {
		return shows;
	}

	public void setShows(List<Show> shows) {
		this.shows = shows;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	
}
