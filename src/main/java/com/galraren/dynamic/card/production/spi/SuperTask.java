/*
 * Validity contract for tasks: a package day and a valid-day count that checkDeadLine compares.
 */
package com.galraren.dynamic.card.production.spi;

public interface SuperTask {
	
	/**
	 * 检查是否仍在有效期内
	 */
	boolean checkDeadLine() ;
	
	/**
	 * 获得有效周期
	 */
	Integer validDays();
	
	
	/**
	 * 获得文件包发包时间.
	 */
	String packageDay() ;

}
