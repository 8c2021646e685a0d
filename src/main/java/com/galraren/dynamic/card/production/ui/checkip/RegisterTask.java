/*
 * Checks a card form and stores it as a row in the "host" table, off the FX thread. call() reads
 * the form controls by id from root and builds a Host. It runs format checks and then duplicate
 * checks, and finally inserts or updates the row. The Double it returns is a status code: 200 on
 * success, or a distinct code for each failed check. host(), isEdit() and oldHost() expose what
 * call() recorded, for the listener to read once the value is set.
 */
package com.galraren.dynamic.card.production.ui.checkip;

import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.aischema.PluginUtil;
import com.galraren.dynamic.card.util.LoggerFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.concurrent.Task;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;

public class RegisterTask extends Task<Double>{
	private static Logger logger = LoggerFactory.getLogger(RegisterTask.class.getName());
	
	private Parent root;
	private Host host;
	private String  oldID;
	private Host oldHost ;
	private boolean  isEidt= false;

	public RegisterTask(Parent root,String oldID) {
		this.root = root;
		this.oldID=oldID;
	}
	
	/**
	 * Returns false for a null old host. Otherwise it returns true only when the GPRS flag and the
	 * seven string fields match; the date is not compared. The string fields of newHost must be
	 * non-null.
	 */
	public static boolean equalsHost(Host newHost, Host oldHost) {
		if (oldHost == null) {
			return false;
		}
		String newIp = newHost.getIp();
		String newName = newHost.getName();
		String newDesc = newHost.getDesc();
		String newPort = newHost.getPort();
		String newOrder = newHost.getOrder();
		String activeOrNot = newHost.getStatus();
		String userOrNot = newHost.getUseStatus();
		Integer gprs = newHost.getGprs();

		if (gprs == oldHost.getGprs() 
				&& newIp.equals(oldHost.getIp())
				&& newName.equals(oldHost.getName())
				&& newDesc.equals(oldHost.getDesc()) 
				&& newPort.equals(oldHost.getPort())
				&& newOrder.equals(oldHost.getOrder())
				&& activeOrNot.equals(oldHost.getStatus()) 
				&& userOrNot.equals(oldHost.getUseStatus())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected Double call() throws Exception {
		/*
		 * Get the values form the UI Value
		 */
		String ipaddress = ((TextField) root.lookup("#cardIpaddress")).getText();
		String cardPort = "5060";
		String cardName = ((TextField) root.lookup("#cardName")).getText();
		String cardOrder = ((TextField) root.lookup("#cardOrder")).getText();
		String cardDesc = ((TextField) root.lookup("#cardDesc")).getText();
		boolean isSelected=((CheckBox) root.lookup("#activeOrNot")).isSelected();
		String active = isSelected ? "激活":"未激活";		
		Integer gprs = ((CheckBox) root.lookup("#gprsUseOrNot")).isSelected() ? 1 : 0;
		boolean isUse=((CheckBox) root.lookup("#useOrNot")).isSelected();
		String use =isUse? "启用":"未启用";	
		
		Host host = new Host();
		host.setIp(ipaddress);
		host.setPort(cardPort);
		host.setDesc(cardDesc);
		host.setName(cardName);
		host.setOrder(cardOrder);
		host.setStatus(active);
		host.setUseStatus(use);
		host.setDate(new Date());
		host.setGprs(gprs);
		logger.info(host.toString());
		// The host is stored before any check runs, so the listener can quote the entered IP,
		// port, order or name even when a check fails.
		this.host=host;
		
		double sResult = 0;
		
		/*
		 * Check if this host has been allocated.
		 */
		if(PluginUtil.isArea(host.getIp())){
			return 1000.0;
		}
		
		if(PluginUtil.isBindorNot(host.getName())){
			return 1001.0;
		}
		/*
		 * 1.IP verification.
		 */
		if (!new AdvancedMatcher(RegExpression.IP).match(ipaddress)) {
			sResult = 101.0;
			return sResult;
		}
		
		/*
		 * 2.Port verification
		 */
		if (!new AdvancedMatcher(RegExpression.NUMBER).match(cardPort)|| Integer.valueOf(cardPort) > 65535	|| Integer.valueOf(cardPort) < 0) {
			sResult = 102.0;
			return sResult;
		}

		/*
		 * 3.Order verification
		 */
		if (!new AdvancedMatcher(RegExpression.NUMBER).match(cardOrder)|| Integer.valueOf(cardOrder) > 100	|| Integer.valueOf(cardOrder) < 0) {
			sResult = 103.0;
			return sResult;			
		}

		/*
		 * 4.Name must be specified
		 */
		if (!new AdvancedMatcher(RegExpression.NotNull).match(cardName)) {
			sResult = 104.0;
			return sResult;
		}
		
		
		/*
		 * 6.Group must be specified
		 */
		if (!new AdvancedMatcher(RegExpression.NotNull).match(cardDesc)) {
			sResult = 4000.0;
			return sResult;
		}
	/*
	 * 5.This is a new host and it cannot be duplicate with the originals
	 */
		Map<String, Object> condition = new HashMap<>();
		// A non-empty old ID means an edit of the row whose order equals it; otherwise the host is
		// added.
		if (oldID!=null&&!"".equals(oldID)) {// Edit
			if(oldID==null){
				sResult = 108.0;
				return sResult;
			}
			logger.info(new StringBuilder().append("Edit [").append(oldID).append("]").toString());
			// The same map later serves as the update condition, so the update rewrites the rows
			// whose order equals the old ID.
			condition.put("order", oldID);
			List<Host> hosts = AccessTableDB.query("host", condition, Host.class);
			logger.info(new StringBuilder().append("Edit the host [").append(hosts).append("]").toString());

			// The first match becomes the old host; no match returns 108.
			if(hosts!=null&&hosts.size() >= 1){
				oldHost=hosts.get(0);
			} else {
				sResult = 108.0;
				return sResult;
			}
			
			// Name and IP are checked for duplicates only when they changed, so a host that keeps
			// its own values does not collide with itself.
			if(!oldHost.getName().equals(cardName) && isExist("name", cardName)){
				sResult = 107.0;
				return sResult;
			}
			
			if(!oldHost.getIp().equals(ipaddress) && isExist("ip", ipaddress)){
				sResult = 106.0;
				return sResult;
			}
			isEidt = true;
		} else {// Add
			// On add, order and name must be unique, and the IP must be unique only for a non-GPRS
			// host.
			if (isExist("order", cardOrder)) {
				sResult = 105.0;
				return sResult;
			}
			if (host.getGprs() == 0 && isExist("ip", ipaddress)) {
				sResult = 106.0;
				return sResult;
			}
			if(isExist("name", cardName)){
				sResult = 107.0;
				return sResult;
			}
		}

		sResult = 200.0;
		/*
		 * Add a Registration of the host or edit an exist one.
		 */
		if (!isEidt) {
			AccessTableDB.insert(host, "host");
		} else {
			AccessTableDB.update(host, condition, "host");
		}
		return sResult;
	}

	/**
	 * Queries the rows whose key column equals value and reports whether any remain. For "ip",
	 * rows with gprs 1 are dropped first: two matches where one is a GPRS host leave one row, so
	 * the result is true.
	 */
	private boolean isExist(String key, Object value) {
		Map<String, Object> conditions=new HashMap<>();
		conditions.put(key, value);
		List<Host> result= AccessTableDB.query("host", conditions,
				Host.class);
		// GPRS hosts may share an IP, so they do not count as duplicates
		if ("ip".equals(key)) {
			// Walking backwards means a removal never shifts an item that has not been visited
			// yet.
			for (int i = result.size() - 1; i >= 0; i--) {
				Host host = result.get(i);
				if (host.getGprs() == 1) {
					result.remove(i);
				}
			}
		}
		if (result.size() >= 1) {
			return true;
		} else {
			return false;
		}
	}

	public Host host(){
		return host;
	}

	public boolean isEdit() {
		return isEidt;
	}

	public Host oldHost() {
		return oldHost;
	}

	
	
}
