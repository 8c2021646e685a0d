/*
 * Watches a file or directory by polling with Commons IO and logs each create, change and delete
 * event it sees. monitor() chooses a scope from the path and the MonitorType. One of the protected
 * helpers then builds an observer with this instance as its listener, wraps it in a monitor that
 * polls every interval milliseconds, starts it and returns it, so the caller can stop it later.
 * Any exception is printed and turned into a null return.
 */
package com.galraren.dynamic.card.frame.file.monitor;

import java.io.File;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.monitor.FileAlterationListenerAdaptor;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.log4j.Logger;

/**
* Description：文件监控工具
**/
public class FileMonitor extends FileAlterationListenerAdaptor {

	private static final Logger LOG = Logger.getLogger(FileMonitor.class);

	@Override
	public void onFileCreate(File file) {
		LOG.info("[Create]: " + file.getAbsolutePath());
	}

	@Override
	public void onFileChange(File file) {
		LOG.info("[Change]: " + file.getAbsolutePath());
	}

	@Override
	public void onFileDelete(File file) {
		LOG.info("[Delete]: " + file.getAbsolutePath());
	}

	public FileAlterationMonitor monitor(String filePath, int interval, MonitorType monitorType) {
		try {
			File file = new File(filePath);
			// A directory path ignores monitorType and watches the directory itself.
			if(file.isDirectory()) {
				LOG.info("Monitor type : directory"); 
				return monitorByDirectory(filePath, interval);
			}
			String fileName = file.getName();
			// Takes the text after the last dot, e.g. "data.csv" gives "csv", which is watched as
			// ".csv". With no dot, lastIndexOf returns -1, so the whole name becomes the suffix,
			// e.g. "README" gives "README".
			String suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
			LOG.info("fileName : " + fileName + "; suffix : " + suffix + "; name : " + fileName);
			// The comparison is by enum name, so a null monitorType throws NullPointerException,
			// which the catch below turns into null.
			if(MonitorType.fileName.name().equals(monitorType.name())) {
				LOG.info("Monitor type : fileName"); 
				return monitorByName(file.getParent(), interval, fileName);
			} else if(MonitorType.suffix.name().equals(monitorType.name())) {
				LOG.info("Monitor type : suffix"); 
				return monitorBySuffix(file.getParent(), interval, "." + suffix);
			} else if(MonitorType.directory.name().equals(monitorType.name())) {
				LOG.info("Monitor type : directory"); 
				// For a file path, directory mode watches the file's parent directory, so events
				// for its sibling files are logged too.
				return monitorByDirectory(file.getParent(), interval);
			}
			
			return null ;		
		} catch (Exception e) { 
			e.printStackTrace();
			return null;
		}
	}

	protected FileAlterationMonitor monitorByDirectory(String directory, int interval) {
		try { 
			FileAlterationObserver fileAlterationObserver = new FileAlterationObserver(directory);
			fileAlterationObserver.addListener(this);
			FileAlterationMonitor fileAlterationMonitor = new FileAlterationMonitor(interval, fileAlterationObserver);
			fileAlterationMonitor.start();
			return fileAlterationMonitor;
		} catch (Exception e) { 
			e.printStackTrace();
			return null;
		}
	}

	protected FileAlterationMonitor monitorBySuffix(String directory, int interval, String fileSuffix) {
		try {
			// Only regular files whose names end with fileSuffix are reported, and subdirectories
			// are filtered out.
			FileAlterationObserver fileAlterationObserver = new FileAlterationObserver(directory,
					FileFilterUtils.and(
							FileFilterUtils.fileFileFilter(),
							FileFilterUtils.suffixFileFilter(fileSuffix)));
			fileAlterationObserver.addListener(this);
			FileAlterationMonitor fileAlterationMonitor = new FileAlterationMonitor(interval, fileAlterationObserver);
			fileAlterationMonitor.start();
			return fileAlterationMonitor;
		} catch (Exception e) { 
			e.printStackTrace();
			return null;
		}
	}

	protected FileAlterationMonitor monitorByName(String directory, int interval, String fileName) {
		try {
			// Only a regular file with exactly this name in the directory is reported.
			FileAlterationObserver fileAlterationObserver = new FileAlterationObserver(directory,
					FileFilterUtils.and(
							FileFilterUtils.fileFileFilter(),
							FileFilterUtils.nameFileFilter(fileName)));
			fileAlterationObserver.addListener(this);
			FileAlterationMonitor fileAlterationMonitor = new FileAlterationMonitor(interval, fileAlterationObserver);
			fileAlterationMonitor.start();
			return fileAlterationMonitor;
		} catch (Exception e) { 
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Selects the watch scope for a file path; a directory path always uses directory mode.
	 */
	public static enum MonitorType{
		fileName,directory,suffix
	}

}
