/*
 * Holds one gate message and orders messages newest first by the text of recallData joined to
 * recallTime. toString writes the message as JSON.
 */
package com.galraren.dynamic.card.production;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Message implements Comparable<Message>{
	private String gateNo;
	private String direction;
	private String createdTime;
	private String recallData;
	private String recallTime;
	public String getGateNo() {
		return gateNo;
	}

	public void setGateNo(String gateNo) {
		this.gateNo = gateNo;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getCreatedTime() {
		// Strips letters, colons, slashes, spaces and parentheses, so "12:34 (A)" becomes "1234".
		// The cleaned text is written back to the field.
		if(createdTime!=null){
			createdTime=createdTime.replaceAll("[a-zA-Z]|:|/| |\\(|\\)", "");
		}
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	@Override
	public String toString() {
		return JSONObject.toJSONString(this);
	}

	public String getRecallData() {
		return recallData;
	}

	public void setRecallData(String recallData) {
		this.recallData = recallData;
	}

	public String getRecallTime() {
		return recallTime;
	}

	public void setRecallTime(String recallTime) {
		this.recallTime = recallTime;
	}
	
	public String getRealTime(){
		return recallData+" "+recallTime;
	}

	@Override
	public int compareTo(Message o) {
		// The sign is negated, so the order is descending by string. With equal data, "10:05"
		// sorts before "09:59".
		return -this.getRealTime().compareTo(o.getRealTime());
	}
	
	/**
	 * All three messages share recallData, so the sort falls to recallTime and prints the :39, :36
	 * and :32 messages in that order.
	 */
	public static void main(String[] args) {
		List<Message> messages=new ArrayList<Message>();
		Message msg=new Message();
		msg.setCreatedTime("1232");
		msg.setRecallData("2017-09-11");
		msg.setRecallTime("09:08:39");
		messages.add(msg);
		
		Message msg1=new Message();
		msg1.setCreatedTime("1298");
		msg1.setRecallData("2017-09-11");
		msg1.setRecallTime("09:08:32");
		messages.add(msg1);
		
		Message msg2=new Message();
		msg2.setCreatedTime("123");
		msg2.setRecallData("2017-09-11");
		msg2.setRecallTime("09:08:36");
		messages.add(msg2);
		
		Collections.sort(messages);
		
		System.out.println(messages);
		
	}
	
}
