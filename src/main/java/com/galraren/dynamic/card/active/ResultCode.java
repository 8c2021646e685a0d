package com.galraren.dynamic.card.active;

/**
 * A licence request's result: its code and, when refused, the reason.
 */
public class ResultCode {

	private Integer code;
	private String reason;

	@Override
	public String toString() {
		return "ResultCode [code=" + code + ", reason=" + reason + "]";
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
