/*
 * Builds the Access database files the program uses, through CreateMDB and lists of Jackcess
 * ColumnBuilders. These are a per-name datums file holding one datums table, a users file with a
 * caller-given table name, and config.mdb holding the environment, ledcard and department tables.
 * The order of the list passed to createTable sets the table's column order, which can differ from
 * the order the builders are declared in. The config.mdb builders take an optional root: exactly
 * one argument places the file at root/config/datum/config.mdb, and anything else uses MDBPATH.
 * init runs them in order: it creates environment, fills in default settings through one shared
 * ManagementMDB, then adds ledcard and department.
 */
package com.galraren.dynamic.card.db;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.galraren.dynamic.card.access.CreateMDB;
import com.galraren.dynamic.card.access.ManagementMDB;
import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

// ---------------------------------------------------------------------
// 
// Initialization MDB_PATH table.
//
// ---------------------------------------------------------------------

public class Initialization {

	private static Logger logger = Logger.getLogger(Initialization.class);

	public static final String CORE_FILE_LOCATION = "configuration";
	// config table name
	public static final String TABLE_ENVIRONMENT = "environment";
	public static final String TABLE_LEDCARD = "ledcard";
	public static final String DEPARTMENT = "department";

	public static final String CONFIGMDB = "config.mdb";

	/**
	 * Resolved once when the class loads; DATUMSPATH and MDBPATH call Util.getCurrentPath again
	 * instead of reusing this value.
	 */
	public static final String CURRENTPATH = Util.getCurrentPath();

	// datum variable
	public static final String DATUMSPATH = Util.getCurrentPath() + File.separator + "datums/";
	/**
	 * Serves as the table name inside every datums file, and DBUtil.main also uses it inside a
	 * file name.
	 */
	public static final String DATUMTABLE = "datums";

	public static final String START_CARD_NAME = "startCard.exe";

	/**
	 * Spells out the same path that DBUtil assembles by hand from CURRENTPATH, so both refer to
	 * one config.mdb.
	 */
	public final static String MDBPATH = Util.getCurrentPath() + File.separator + "config/datum/" + CONFIGMDB;

	/**
	 * Returns false as soon as the file exists, without checking that the table is inside it. A
	 * failed createTable removes the file and is thrown as an IOException.
	 */
	public static boolean createDatums(String mdbName) throws SQLException, IOException {
		// mdbName is appended directly because DATUMSPATH already ends with a slash.
		final File datumsdir = new File(DATUMSPATH + mdbName);
		logger.info(mdbName + " status " + datumsdir.exists());
		if (datumsdir.exists()) {
			return false;
		}
		final CreateMDB datumsMdb = new CreateMDB(datumsdir, false);

		// id is autonumbered, so inserters such as DBUtil.insertDatumsRow leave it out; content is
		// a CLOB column, and time is kept as text rather than as a date type.
		ColumnBuilder id = new ColumnBuilder("id");
		id.setSQLType(Types.INTEGER);
		id.setAutoNumber(true);

		ColumnBuilder content = new ColumnBuilder("content");
		content.setSQLType(Types.CLOB);

		ColumnBuilder time = new ColumnBuilder("time");
		time.setSQLType(Types.VARCHAR);

		ColumnBuilder cardName = new ColumnBuilder("cardName");
		cardName.setSQLType(Types.VARCHAR);

		List<ColumnBuilder> list = new ArrayList<ColumnBuilder>();
		list.add(id);
		list.add(content);
		list.add(time);
		list.add(cardName);
		try {
			datumsMdb.createTable(DATUMTABLE, list);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			datumsMdb.close();
			datumsdir.delete();
			throw new IOException(e);
		}
		logger.info("Success to create [" + mdbName + "]");
		return true;
	}

	/**
	 * create users table
	 * 
	 * @return false if the file already exists
	 * @throws SQLException
	 * @throws IOException
	 */
	public static boolean createUsers(String dirStr, String tableName) throws SQLException, IOException {
		// dirStr is the full path of the database file; as in createDatums, an existing file makes
		// this return false without being opened.
		final File datumsdir = new File(dirStr);
		logger.info(dirStr + " status " + datumsdir.exists());
		if (datumsdir.exists()) {
			return false;
		}
		final CreateMDB datumsMdb = new CreateMDB(datumsdir, false);

		ColumnBuilder id = new ColumnBuilder("id");
		id.setSQLType(Types.INTEGER);
		id.setAutoNumber(true);

		ColumnBuilder userName = new ColumnBuilder("userName");
		userName.setSQLType(Types.VARCHAR);

		ColumnBuilder cardNumber = new ColumnBuilder("cardNumber");
		cardNumber.setSQLType(Types.VARCHAR);

		ColumnBuilder department = new ColumnBuilder("department");
		department.setSQLType(Types.CLOB);

		ColumnBuilder userNumber = new ColumnBuilder("userNumber");
		userNumber.setSQLType(Types.VARCHAR);

		ColumnBuilder location = new ColumnBuilder("location");
		location.setSQLType(Types.VARCHAR);

		ColumnBuilder time = new ColumnBuilder("time");
		time.setSQLType(Types.VARCHAR);

		ColumnBuilder inOrout = new ColumnBuilder("inOrout");
		inOrout.setSQLType(Types.INTEGER);

		ColumnBuilder exception = new ColumnBuilder("exception");
		exception.setSQLType(Types.INTEGER);

		ColumnBuilder picture = new ColumnBuilder("picture");
		picture.setSQLType(Types.CLOB);

		ColumnBuilder status = new ColumnBuilder("status");
		status.setSQLType(Types.VARCHAR);

		List<ColumnBuilder> list = new ArrayList<ColumnBuilder>();
		// Table column order follows this list rather than the declarations above: userNumber
		// comes before department, and time sits between exception and picture.
		list.add(id);
		list.add(userName);
		list.add(cardNumber);
		list.add(userNumber);
		list.add(department);
		list.add(location);
		list.add(inOrout);
		list.add(exception);
		list.add(time);
		list.add(picture);
		list.add(status);
		try {
			datumsMdb.createTable(tableName, list);
		} catch (Exception e) {
			// The database is closed before the file is deleted, so the half-built file can be
			// removed and a later call starts from scratch.
			e.printStackTrace();
			logger.error(e);
			datumsMdb.close();
			datumsdir.delete();
			throw new IOException(e);
		}
		logger.info("Success to create [" + dirStr + "]");
		return true;
	}

	/**
	 * create config.mdb - table environment
	 * 
	 * @return the table name
	 * @throws SQLException
	 * @throws IOException
	 */
	public static String createEnvConfig(String... name) throws SQLException, IOException {
		File newFile;
		// Exactly one argument selects that root; no argument, or two or more, falls back to
		// MDBPATH, so createEnvConfig("a", "b") ignores both.
		if (!Util.isEmpty(name) && name.length == 1) {
			newFile = new File(name[0] + File.separator + "config/datum/" + CONFIGMDB);
		} else {
			newFile = new File(MDBPATH);
		}
		final CreateMDB configMdb = new CreateMDB(newFile, false);

		ColumnBuilder id = new ColumnBuilder("id");
		id.setSQLType(Types.INTEGER);
		id.setAutoNumber(true);

		ColumnBuilder type = new ColumnBuilder("type");
		type.setSQLType(Types.VARCHAR);

		ColumnBuilder value = new ColumnBuilder("value");
		value.setSQLType(Types.CLOB);

		List<ColumnBuilder> list = new ArrayList<ColumnBuilder>();
		list.add(id);
		list.add(type);
		list.add(value);
		// Unlike createDatums, there is no existence check or cleanup here; a createTable failure
		// propagates to the caller.
		configMdb.createTable(TABLE_ENVIRONMENT, list);
		logger.info("Success to create table " + TABLE_ENVIRONMENT + " in the " + CONFIGMDB);
		return TABLE_ENVIRONMENT;
	}

	/**
	 * create config.mdb - table ledcard
	 * 
	 * @param name
	 * 
	 * @return the table name
	 * @throws SQLException
	 * @throws IOException
	 */
	public static String createLedcard(String... name) throws SQLException, IOException {
		File newFile;
		if (!Util.isEmpty(name) && name.length == 1) {
			newFile = new File(name[0] + File.separator + "config/datum/" + CONFIGMDB);
		} else {
			newFile = new File(MDBPATH);
		}
		final CreateMDB configMdb = new CreateMDB(newFile, false);

		ColumnBuilder id = new ColumnBuilder("id");
		id.setSQLType(Types.INTEGER);
		id.setAutoNumber(true);

		ColumnBuilder ip = new ColumnBuilder("ip");
		ip.setSQLType(Types.VARCHAR);

		ColumnBuilder port = new ColumnBuilder("port");
		port.setSQLType(Types.VARCHAR);

		ColumnBuilder status = new ColumnBuilder("status");
		status.setSQLType(Types.INTEGER);

		ColumnBuilder isIp = new ColumnBuilder("isDomain");
		isIp.setSQLType(Types.INTEGER);

		ColumnBuilder name1 = new ColumnBuilder("name");
		name1.setSQLType(Types.VARCHAR);

		List<ColumnBuilder> list = new ArrayList<ColumnBuilder>();
		list.add(id);
		list.add(ip);
		list.add(port);
		list.add(status);
		list.add(name1);
		// isDomain is added after name, so it becomes the last column even though its builder is
		// created before name's.
		list.add(isIp);
		configMdb.createTable(TABLE_LEDCARD, list);
		logger.info("Success to create table [" + TABLE_LEDCARD + "] in the " + CONFIGMDB);
		return TABLE_LEDCARD;
	}

	/**
	 * create config.mdb - table department
	 * 
	 * @param name
	 * 
	 * @return the table name
	 * @throws SQLException
	 * @throws IOException
	 */
	public static String createDepartment(String... name) throws SQLException, IOException {
		File newFile;
		if (!Util.isEmpty(name) && name.length == 1) {
			newFile = new File(name[0] + File.separator + "config/datum/" + CONFIGMDB);
		} else {
			newFile = new File(MDBPATH);
		}
		final CreateMDB configMdb = new CreateMDB(newFile, false);

		ColumnBuilder id = new ColumnBuilder("id");
		id.setSQLType(Types.INTEGER);
		id.setAutoNumber(true);

		ColumnBuilder department = new ColumnBuilder("department");
		department.setSQLType(Types.VARCHAR);

		ColumnBuilder number = new ColumnBuilder("number");
		// number is an integer column, while date is stored as text.
		number.setSQLType(Types.INTEGER);

		ColumnBuilder date = new ColumnBuilder("date");
		date.setSQLType(Types.VARCHAR);

		List<ColumnBuilder> list = new ArrayList<ColumnBuilder>();
		list.add(id);
		list.add(department);
		list.add(number);
		list.add(date);
		configMdb.createTable(DEPARTMENT, list);
		logger.info("Success to create table [" + DEPARTMENT + "] in the " + CONFIGMDB);
		return DEPARTMENT;
	}

	/**
	 * create config.mdb with its tables and default parameters
	 */
	public static void init(String... name) {
		try {
			logger.info("Initialization path : " + name);
			// Runs first because the defaults below are written into the environment table it
			// creates.
			createEnvConfig(name);
			logger.info("Initailization parameters : " + name);
			// The defaults go into the config.mdb just created under the given root: a popup count
			// of 5, a popup time of 5, auto-close on ("开启", as its readers compare), and the
			// database address the card-swipe monitor checks before it runs.
			String root = (!Util.isEmpty(name) && name.length == 1) ? name[0] : CURRENTPATH;
			ManagementMDB mdb = new ManagementMDB(new File(root + File.separator + "config/datum/" + CONFIGMDB), false);
			try {
				addEnvParameter(mdb, ParametersType.ROOTPATH, root);
				addEnvParameter(mdb, ParametersType.MAXPOPUPNUMBER, String.valueOf(5));
				addEnvParameter(mdb, ParametersType.MAXPOPUPTIME, String.valueOf(5));
				addEnvParameter(mdb, ParametersType.ISAUTOCLOSEPOPUP, "开启");
				addEnvParameter(mdb, ParametersType.DBIP, "127.0.0.1");
				addEnvParameter(mdb, ParametersType.DBPORT, "1433");
			} finally {
				// The shared handle is closed before createLedcard and createDepartment open the
				// same file again.
				mdb.closeStream();
			}

			createLedcard(name);
			createDepartment(name);
		} catch (SQLException | IOException e) {
			e.printStackTrace();
			logger.error("Failed to initialization table : " + name);
		}
	}

	private static void addEnvParameter(ManagementMDB mdb, ParametersType type, String value) throws IOException {
		Map<String, Object> args = new HashMap<>();
		// Stores the type as its string form, the same key DBUtil.obtainEnvParameters queries by.
		args.put("type", String.valueOf(type));
		args.put("value", value);
		mdb.addRow(TABLE_ENVIRONMENT, args);
	}

	public static void main(String[] args) throws SQLException, IOException {
	}
}
