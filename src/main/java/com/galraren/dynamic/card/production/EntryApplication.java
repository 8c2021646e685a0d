/*
 * Program entry that loads the active, in-use hosts from the host table, sorts and logs them, and
 * reports a failure with an error popup.
 */
package com.galraren.dynamic.card.production;

import com.galraren.dynamic.card.production.ui.other.DCCServer;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class EntryApplication {

	private static Logger logger = Logger.getLogger(EntryApplication.class);

	/**
	 * Static map keyed by Host, so lookups depend on Host's equals and hashCode.
	 */
	public static Map<Host, DCCServer> hDccserver = new HashMap<>();

	public static List<Host> host() {
		List<Host> hosts = new ArrayList<>();
		Map<String, Object> conditions = new HashMap<>();
		conditions.put("status", ConstantVariable.IN_ACTIVE);
		conditions.put("useStatus", ConstantVariable.IN_USE);
		hosts = AccessTableDB.query("host", conditions, Host.class);
		Collections.sort(hosts);
		logger.info(hosts);
		return hosts;
	}

	/**
	 * The list returned by host is not kept. Any exception from the query shows an error popup and
	 * prints the trace.
	 */
	public static void start() {
		try {
			host();
		} catch (Exception e) {
			CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "启动失败"
					,"启动程序失败，未知原因，请联系管理员 !");
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		start();
	}
}
