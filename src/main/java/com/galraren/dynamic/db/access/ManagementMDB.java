package com.galraren.dynamic.db.access;

import com.healthmarketscience.jackcess.CursorBuilder;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;
import com.galraren.dynamic.card.util.Logger4j;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows are matched in two ways: queryManyRow and deleteRow compare each named column in a loop, while query and
 * deleteOneRow use CursorBuilder, which matches column names to values.
 */
public class ManagementMDB extends SuperDB {
	/**
	 * Sets the fields directly, so the file format stays at the SuperDB default of V2000.
	 */
	public ManagementMDB(File mdbFile, boolean isOnlyRead) {
		this.mdbFile = mdbFile;
		this.isOnlyRead = isOnlyRead;
	}

	public ManagementMDB(File mdbFile, Database.FileFormat fileFormat, boolean isOnlyRead) {
		super(mdbFile, fileFormat, isOnlyRead);
	}

	public ManagementMDB(File mdbFile, Database.FileFormat fileFormat) {
		super(mdbFile, fileFormat);
	}

	public ManagementMDB(File mdbFile) {
		super(mdbFile);
	}

	/**
	 * 查询一条数据
	 */
	public Row query(String tableName, Map<String, Object> conditions) throws IOException {
		// CursorBuilder.findRow returns only the first matching row, or null when none matches.
		return CursorBuilder.findRow(getTable(tableName), conditions);
	}

	public Table query(String tableName) throws IOException {
		return getTable(tableName);
	}

	/**
	 * 查询返回多条结果
	 */
	public List<Row> queryManyRow(String tableName, Map<String, Object> conditions) throws IOException {
		List<Row> list = new ArrayList<Row>();
		Table table = getTable(tableName);
		if (null == table) {
			return list;
		}
		// A row passes when each named column holds its condition value.
		// Empty conditions match every row.
		for (Row row : table) {
			boolean flag = true;
			for (java.util.Map.Entry<String, Object> entry : conditions.entrySet()) {
				if (!java.util.Objects.equals(row.get(entry.getKey()), entry.getValue())) {
					flag = false;
					break;
				}
			}
			if (flag) {
				list.add(row);
			}
		}
		return list;
	}

	public Map<String, Object> addRow(String tableName, Map<String, Object> records) throws IOException {
		Table table = getTable(tableName);
		return table.addRowFromMap(records);
	}

	public List<Map<String, Object>> addRows(String tableName, List<Map<String, Object>> records) throws IOException {
		Table table = getTable(tableName);
		return table.addRowsFromMaps(records);
	}

	public Row updateRow(String tableName, Row record) throws IOException {
		return getTable(tableName).updateRow(record);
	}

	public boolean deleteRow(String tableName, Map<String, Object> condition) throws IOException {
		// Every row found by queryManyRow is deleted. False means nothing matched.
		List<Row> records = queryManyRow(tableName, condition);
		if (null == records || records.isEmpty()) {
			Logger4j.logger.warn(condition + " Not Exist");
			return false;
		}
		for (Row row : records) {
			Logger4j.logger.info("Delete : " + row);
			getTable(tableName).deleteRow(row);
		}
		return true;
	}

	public Table deleteAllRow(String tableName) throws IOException {
		Table table = getTable(tableName);
		for (Row row : table) {
			getTable(tableName).deleteRow(row);
		}
		return table;
	}

	/**
	 * An IOException while closing is only printed, never rethrown.
	 */
	public void closeStream() {
		if (!isClose()) {
			try {
				close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean deleteOneRow(String tableName, Map<String, Object> condition) throws IOException {
		Row record = query(tableName, condition);
		// Only the first row found by query is removed. A delete failure is printed and passed on
		// to the caller, so it is not mistaken for finding no match.
		if (Util.isEmpty(record)) {
			return false;
		}
		try {
			getTable(tableName).deleteRow(record);
		} catch (Exception e) {
			e.printStackTrace();
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
		return true;
	}
}
