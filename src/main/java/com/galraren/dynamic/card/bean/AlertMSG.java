package com.galraren.dynamic.card.bean;

import java.util.Comparator;

/**
 * An alert shown in the message drop-down; as a Comparator it orders alerts newest first by time
 * ("MM-dd HH:mm").
 */
public class AlertMSG implements Comparator<AlertMSG> {

	private String time;
	private String title;

	@Override
	public int compare(AlertMSG o1, AlertMSG o2) {
		return o2.getTime().compareTo(o1.getTime());
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
