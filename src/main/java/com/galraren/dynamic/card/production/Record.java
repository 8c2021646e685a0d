/*
 * Bean for one send, exported to CSV by its @CSVField columns in column order and sorted newest
 * first by compareTo.
 */
package com.galraren.dynamic.card.production;

import com.galraren.dynamic.card.frame.file.csv.CSVField;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One send to a card, a row of the record table. A new record is dated now, newest sorts first.
 */
public class Record extends SuperObject implements Comparable<Record> {

	@CSVField(value = "ID", column = 0)
	private Integer id;
	@CSVField(value = "卡名", column = 1)
	private String name;
	@CSVField(value = "发送内容", column = 2)
	private String content;
	@CSVField(value = "模式", column = 3)
	private String type;
	@CSVField(value = "日期", column = 4)
	private String date;
	@CSVField(value = "时间", column = 5)
	private String time;

	/**
	 * Date and time are taken from the same Date, so both describe one instant; a record loaded
	 * from a row has them overwritten by the setters.
	 */
	public Record() {
		Date now = new Date();
		date = new SimpleDateFormat("yyyy-MM-dd").format(now);
		time = new SimpleDateFormat("HH:mm:ss").format(now);
	}

	@Override
	public int compareTo(Record o) {
		// Compares "yyyy-MM-dd HH:mm:ss" strings, whose text order follows time order, and the
		// minus sign reverses it; for example, 10:05:00 sorts before 09:59:59 on the same day.
		return -(date + " " + time).compareTo(o.getDate() + " " + o.getTime());
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
