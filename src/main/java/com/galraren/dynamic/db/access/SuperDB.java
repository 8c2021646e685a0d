/*
 * Holds one lazily opened Jackcess database handle for a single .mdb file, which subclasses reach
 * through getTable. The first call to database() opens the file if it exists, or creates a new one
 * in fileFormat if it does not; later calls reuse the same handle until close() releases it. The
 * database field and the close flag change together: database() opens only when both show closed,
 * and close() resets both, so a closed instance reopens on its next use.
 */
package com.galraren.dynamic.db.access;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;

import java.io.File;
import java.io.IOException;

public abstract class SuperDB {
	protected File mdbFile;
	/**
	 * Used only when database() must create a missing file; opening an existing file ignores it.
	 */
	protected Database.FileFormat fileFormat = Database.FileFormat.V2000;
	protected boolean isOnlyRead = true;
	/**
	 * True until a handle is opened; database() opens only while this is true and database is
	 * null.
	 */
	protected boolean close = true;
	protected Database database;

	public SuperDB(File mdbFile, Database.FileFormat fileFormat, boolean isOnlyRead) {
		this.mdbFile = mdbFile;
		this.fileFormat = fileFormat;
		this.isOnlyRead = isOnlyRead;
	}

	public SuperDB(File mdbFile, Database.FileFormat fileFormat) {
		this.mdbFile = mdbFile;
		this.fileFormat = fileFormat;
	}

	public SuperDB(File mdbFile) {
		this.mdbFile = mdbFile;
	}

	public SuperDB(File mdbFile, boolean isOnlyRead) {
		this.mdbFile = mdbFile;
		this.isOnlyRead = isOnlyRead;
	}

	public SuperDB() {
	}

	public Table getTable(String tableName) throws IOException {
		Table table = database().getTable(tableName);
		return table;
	}

	protected boolean checkFile() {
		return mdbFile.exists();
	}

	/**
	 * 关闭连接
	 */
	public void close() throws IOException {
		// Does nothing when no handle is held.
		if (null != database) {
			database.close();
			database = null;
			setClose(true);
		}
	}

	/**
	 * 获取MDB文件连接
	 */
	protected Database database() throws IOException {
		if (null == database && isClose()) {
			if (checkFile()) {
				database = new DatabaseBuilder(mdbFile).setReadOnly(isOnlyRead).open();
				setClose(false);
			} else {
				database = new DatabaseBuilder(mdbFile).setReadOnly(isOnlyRead).setFileFormat(fileFormat).create();
				setClose(false);
			}
		}
		return database;
	}

	public Database getDatabase() {
		if (null == database) {
			try {
				return database();
			} catch (IOException e) {
				// The IOException is printed and swallowed, so the caller gets null instead of an
				// exception.
				e.printStackTrace();
			}
		}
		return database;
	}

	public void setDatabase(Database database) {
		this.database = database;
	}

	public Database.FileFormat getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(Database.FileFormat fileFormat) {
		this.fileFormat = fileFormat;
	}

	public boolean isOnlyRead() {
		return isOnlyRead;
	}

	public void setOnlyRead(boolean isOnlyRead) {
		this.isOnlyRead = isOnlyRead;
	}

	public File getMdbFile() {
		return mdbFile;
	}

	public void setMdbFile(File mdbFile) {
		this.mdbFile = mdbFile;
	}

	public boolean isClose() {
		return close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

}
