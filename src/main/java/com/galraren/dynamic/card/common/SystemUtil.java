/*
 * Static helpers for the desktop client. They configure log4j, read the stored user name and
 * password through WinRegistry, report screen dimensions through AWT, shorten strings for display,
 * and print a text file's lines from last to first. initLo4j configures logging only when
 * DBUtil.isOpenLog4j() returns true, using config/log/log4j.properties under
 * Util.getCurrentPath().
 */
package com.galraren.dynamic.card.common;

import com.galraren.dynamic.card.db.DBUtil;
import com.galraren.dynamic.card.util.Logger4j;
import com.galraren.dynamic.card.util.Util;
import com.galraren.dynamic.card.util.WinRegistry;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * 系统工具类 ： 打开log4j，
 */
public class SystemUtil {

	private static Logger logger = Logger.getLogger(SystemUtil.class) ;
	public  static  void openLog4j(String log4jPath) {

		try {
			// Configuration errors are printed and swallowed, so the caller carries on without
			// logging.
			Logger4j.configLogger4j(log4jPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public  static void initLo4j() {

		try {
			if (DBUtil.isOpenLog4j()) {
				Logger4j.configLogger4j(Util.getCurrentPath() + File.separator
						+ "config/log/log4j.properties");
				logger.info("Start the log4j configuration ") ;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 获取用户名
	 */
	public static String getUserName() {
		return WinRegistry.read("userName");
	}

	/**
	 * 获取密码
	 */
	public static String getPassword() {
		return WinRegistry.read("passWord");
	}

	/**
	 * 获取屏幕的宽度
	 * 
	 */
	public static Integer getScreenWidth() {

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		return screenSize.width;
	}

	/**
	 * 获取屏幕的高度
	 * 
	 */
	public static Integer getScreenHeight() {

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		return screenSize.height;
	}
	
	
	/**
	 * 获取屏幕除任务栏外的可用高度
	 * 
	 */
	public static Double getScreenHeightNoTool() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle rec = ge.getMaximumWindowBounds();
		// The maximum window bounds exclude reserved desktop areas such as the taskbar, so this
		// can be smaller than getScreenHeight.
		return rec.getHeight() ;
	}
	
	/**
	 * 对字符串的长度进行控制
	 */
	public static String shortString(String string, Integer maxLength) {

		if (Util.isEmpty(string)) {
			return string;
		} else {
			// For example, "abcdef" with maxLength 3 becomes "abc...", so the result can be up to
			// three characters longer than maxLength. A null or empty input is returned unchanged.
			if (string.length() > maxLength) {
				string = string.substring(0, maxLength) + "...";
			}
			return string;
		}
	}
	


	public static void main(String[] args) throws UnsupportedEncodingException {
			
		//  倒序读取日志文件中的异常信息

		read("C:\\Users\\user\\Desktop\\app\\error.log" , "ISO-8859-1") ;
	}


    /**
     * 从文件末尾开始倒序逐行输出
     */
    public static void read (String filename, String charset) {
    	RandomAccessFile rf = null ;
    	try {
    		rf = new RandomAccessFile(filename, "r");
    		long len = rf.length () ;
    		long start = rf.getFilePointer ();
    		// Starts at the last byte and moves the pointer back one byte per pass.
    		long nextend = start + len - 1 ;
    		String line;
    		rf.seek (nextend);
    		int c = -1 ;
    		while (nextend > start) {
    			c = rf.read ();
    			if (c == '\n' || c == '\r') {
    				// After reading the break byte the pointer sits just past it, so readLine
    				// returns the line that follows. For a CRLF pair, the extra decrement below
    				// skips the other break byte.
    				line = rf.readLine();
    				if (line != null) {
    					// readLine maps each byte to one char, so re-encoding as ISO-8859-1
    					// recovers the raw bytes, which are then decoded with the requested
    					// charset.
    					System.out.println(new String (line.getBytes ("ISO-8859-1"), charset));
    				} else {
    					System.out.println(line);
    				}
    				if (nextend > start + 1) {
    					nextend --;
    				}
    			}
    			nextend --;
    			rf.seek (nextend);
    			// The first line has no break before it, so it is printed once the pointer reaches
    			// offset 0.
    			if (nextend == 0) {
    				System.out.println(new String (rf.readLine ().getBytes ("ISO-8859-1"), charset));
    			}
    		}
    	} catch (FileNotFoundException e) {
    		e.printStackTrace ();
    	} catch (IOException e) {
    		e.printStackTrace ();
    	}finally{
    		try {
				if (rf != null) {
					rf.close () ;
				}
			} catch (IOException e) {
				e.printStackTrace ();
			}
    	}
    }

}
