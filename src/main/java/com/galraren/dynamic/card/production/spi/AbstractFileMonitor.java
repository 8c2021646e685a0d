/*
 * Base for file-watching tasks. It extends FileMonitor and passes create and change events up to
 * it only when the configured trigger type allows that event. It also keeps the
 * FileAlterationMonitor from monitor() so that stop() can halt it. Subclasses supply parsing and
 * screen clearing, plus packageDay() and validDays(), which checkDeadLine() uses to decide whether
 * the task is still in its valid period. stop() does nothing until start() or monitor() has run.
 */
package com.galraren.dynamic.card.production.spi;

import com.galraren.dynamic.card.date.AdvancedDate;
import com.galraren.dynamic.card.frame.file.monitor.FileMonitor;
import com.galraren.dynamic.card.production.ConstantVariable;

import java.io.File;
import java.util.List;

import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.log4j.Logger;

public abstract class AbstractFileMonitor extends FileMonitor implements SuperTask {
	
	protected static Logger logger = Logger.getLogger(AbstractFileMonitor.class)  ;
	
	/**
	 * Compared case-insensitively with the FileTrigger names. create_change accepts both create
	 * and change events.
	 */
	protected String triggerType ;
	
	protected String pluginName ;

	public AbstractFileMonitor(String triggerType, String pluginName) {
		this.triggerType = triggerType ;
		this.pluginName = pluginName ;
	};

	@Override
	public void onFileCreate(File file) {
		// Example: with triggerType "CREATE_CHANGE" this branch runs, and with "change" the event
		// is only logged as a warning.
		if( triggerType.equalsIgnoreCase(ConstantVariable.FileTrigger.create.name())
				|| triggerType.equalsIgnoreCase(ConstantVariable.FileTrigger.create_change.name())) {
			super.onFileCreate(file);
			logger.info(file.getAbsolutePath() + " has been created !!");
		}else {
			logger.warn("TriggerType is : " + triggerType + ", but the current trigger type is [create]" );
		}
		
	}

	@Override
	public void onFileChange(File file) {
		if( triggerType.equalsIgnoreCase(ConstantVariable.FileTrigger.change.name())
				|| triggerType.equalsIgnoreCase(ConstantVariable.FileTrigger.create_change.name())) {
			super.onFileChange(file);
			logger.info(file.getAbsolutePath() + " has been changed !!");
		}else {
			logger.warn("TriggerType is : " + triggerType + ", but the current trigger type is [change]" );
		}
	}
	
	public AbstractFileMonitor start(String monitorPath, int interval, MonitorType type) {
		monitor(monitorPath, interval, type) ;
		return this ;
	}
	
	/**
	 * Stays null until monitor() runs; stop() relies on that null to do nothing.
	 */
	private FileAlterationMonitor fileAlterationMonitor ;
	@Override
	public FileAlterationMonitor monitor(String monitorPath, int interval, MonitorType type) {
		fileAlterationMonitor = super.monitor(monitorPath, interval, type);
		return fileAlterationMonitor ;
	}
	
	public void stop() throws Exception {
		if(fileAlterationMonitor != null)
			fileAlterationMonitor.stop();
	}
	
	public abstract List<Contents> parse(File file, String packageDay) ;
	
	public abstract List<String> clearScreen() ;

	@Override
	public boolean checkDeadLine() {
		// With no package day there is no limit, so the task counts as valid.
		if(this.packageDay() == null)
			return true ;
		Long runStartTime = System.currentTimeMillis() ;
		Long startDay = new AdvancedDate().formatter("yyyy-MM-dd", this.packageDay()).getTime();
		Long diff = (runStartTime - startDay) ;
		// Integer division counts only whole elapsed days. With validDays 10, 10.5 days gives 10,
		// which is not greater than 10, so the task stays valid until the 11th full day has
		// passed.
		if(diff/(24 * 60 * 60 * 1000) > this.validDays())
			return false ;
		return true ;
	}
	
}
