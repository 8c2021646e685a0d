/*
 * Tracks one card send to a host: its type, its card number and how many times it has been sent.
 * type and sendTimes start at 0.
 */
package com.galraren.dynamic.card.production;

public class SendCard {
	private  Integer type=Integer.valueOf(0);
	private  Host currentHost;
	private  Integer sendTimes=Integer.valueOf(0);
	private  Integer cardNo;
	public Integer getCardNo() {
		return cardNo;
	}
	public void setCardNo(Integer cardNo) {
		this.cardNo = cardNo;
	}
	/**
	 * Adds one to sendTimes. A new SendCard reads 1 after one call.
	 */
	public void times(){
		sendTimes=sendTimes+1;
	}
	
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Host getCurrentHost() {
		return currentHost;
	}
	public void setCurrentHost(Host currentHost) {
		this.currentHost = currentHost;
	}
	public Integer getSendTimes() {
		return sendTimes;
	}
	public void setSendTimes(Integer sendTimes) {
		this.sendTimes = sendTimes;
	}
	
	
	
}
