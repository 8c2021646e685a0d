package com.galraren.dynamic.card.production;

import com.galraren.dynamic.card.dos.DOSCommand;
import com.galraren.dynamic.card.production.ui.statusmonitor.StatusMonitorNavigation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * One pass loads every row of the host table, computes realTimeStatus and merges each host into
 * the monitor queue.
 */
public class MonitorThread implements Runnable {

	private static Logger logger = Logger.getLogger(MonitorThread.class);

	@Override
	public void run() {
		
		try {
			// Rows come back as new objects, so the results are copied onto the queued entries
			// that match by name.
			List<Host> hosts = AccessTableDB.query("host", new HashMap<>(), Host.class);
			logger.debug(new StringBuilder("Host's size : ").append(hosts.size()).toString());
			for (Host host : hosts) {
				try {
				/**
				 * Check the state of the device configured for monitoring.
				 * */
				if("激活".equals(host.getStatus())){
					/**
					 * Check the network status.
					 * */
					if(host.getGprs()==1){
						// GPRS hosts are not pinged; having a DCCServer entry counts as online.
						if(EntryApplication.hDccserver.containsKey(host)){
							host.setRealTimeStatus(0); 
						}else {
							host.setRealTimeStatus(2);
						}
					}else {
						Long startTime=System.currentTimeMillis();
						// The ping timeout is 10000 ms. A successful ping that takes over 90000 ms
						// leaves the value as loaded.
						boolean status = DOSCommand.isPing(host.getIp(), 1000 * 10);
						Long interValTime=System.currentTimeMillis()-startTime;
						logger.debug(new StringBuilder("Status time  : ").append(interValTime).toString());
						if(status&&interValTime<=4000){
							host.setRealTimeStatus(0);
						}else if(status&&interValTime>4000&&interValTime<=90000){
							host.setRealTimeStatus(1);
						}else if(!status){
							host.setRealTimeStatus(2);
						}
					}
					/**
					 * According to the monitoring process, the message queue is filled to facilitate the real-time monitoring of the interface.
					 * */
					if(StatusMonitorNavigation.indexs.contains(host)){
						Iterator<Host> ihost=StatusMonitorNavigation.indexs.iterator();
						while (ihost.hasNext()) {
							Host oldhost = ihost.next();
							if(oldhost.getName().equals(host.getName())){
								oldhost.setRealTimeStatus(host.getRealTimeStatus());
								oldhost.setUseStatus(host.getUseStatus());
							}
						}
					}else{
						StatusMonitorNavigation.indexs.offer(host);
					}
				} else {
					// An inactive host gets 3 regardless of its network state.
					host.setRealTimeStatus(3);
					/**
					 * According to the monitoring process, the message queue is filled to facilitate the real-time monitoring of the interface.
					 * */
					if(StatusMonitorNavigation.indexs.contains(host)){
						Iterator<Host> ihost=StatusMonitorNavigation.indexs.iterator();
						while (ihost.hasNext()) {
							Host oldhost = ihost.next();
							if(oldhost.getName().equals(host.getName())){
								oldhost.setRealTimeStatus(host.getRealTimeStatus());
								oldhost.setUseStatus(host.getUseStatus());
							}
						}
					}else{
						StatusMonitorNavigation.indexs.offer(host);
					}
				}
				} catch (Exception e) {
					logger.error(new StringBuilder("Monitor pass failed for host : ").append(host.getName()).toString(), e);
				}
			}
		} catch (Exception e) {
			// A failure outside a single host ends the pass, and the cause is logged.
			logger.error("ShuntDown monitor thread !!!", e);
		}
	}
}
