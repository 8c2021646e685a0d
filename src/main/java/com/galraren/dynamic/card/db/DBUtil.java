/*
 * Reads and writes key/value settings in the environment table of config.mdb under the current
 * path, and appends rows to per-file datums tables. Each call opens its own ManagementMDB on the
 * file, and no handle is kept between calls. Settings are keyed by the string form of a
 * ParametersType and read back from the value column. addEnvParameters looks up and deletes an
 * existing entry before adding the new row. IOExceptions are printed and logged but not thrown, so
 * callers get null, false or a default value.
 */
package com.galraren.dynamic.card.db;

import com.healthmarketscience.jackcess.Row;
import com.galraren.dynamic.card.access.ManagementMDB;
import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.date.AdvancedDate;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

// ---------------------------------------------------------------------
// 
// This class track the db
//
// ---------------------------------------------------------------------
public class DBUtil {

	private static Logger logger = Logger.getLogger(DBUtil.class);

	/**
	 * Builds "datums_" followed by today's year, month and day joined by underscores, taken from
	 * the local clock at call time.
	 */
	public static String createTableName() {
		String currentTime = new AdvancedDate().formatter(new Date(), "yyyy_MM_dd");
		return "datums_" + currentTime;
	}

	// keeps the database password out of the log output
	private static String maskIfSecret(ParametersType type, String value) {
		return type == ParametersType.DBPWD ? "******" : value;
	}

	public static String obtainEnvParameters(ParametersType type) {
		logger.info("Obtain the env parameters  : [" + type + "]");
		ManagementMDB mdb = new ManagementMDB(
				new File(Initialization.CURRENTPATH + File.separator + "config/datum/config.mdb"), false);
		Map<String, Object> args = new HashMap<>();
		args.put("type", String.valueOf(type));
		try {
			final Row row = mdb.query(Initialization.TABLE_ENVIRONMENT, args);
			// With no matching row the method returns null without error; the Sqlserver
			// constructor, for one, then holds null for that setting.
			if (Util.isEmpty(row)) {
				logger.info("Obtain the env parameters  : [" + row + "]");
				return null;
			}
			// String.valueOf turns a null value cell into the four-letter text "null", not a null
			// reference.
			final String parameters = String.valueOf(row.get("value"));
			logger.info("Obtain the env parameters  : [" + maskIfSecret(type, parameters) + "]");
			return parameters;
		} catch (IOException e) {
			e.printStackTrace();
			logger.info("Fail to obtain the user and set the function remember password");
		}
		// Reached only after an IOException, which is swallowed above.
		return null;
	}

	public static void addEnvParameters(ParametersType type, String value) {
		logger.info("Add the env parameters ,type : [" + type + "],value : [" + maskIfSecret(type, value) + "]");
		ManagementMDB mdb = new ManagementMDB(
				new File(Initialization.CURRENTPATH + File.separator + "config/datum/config.mdb"), false);
		Map<String, Object> args = new HashMap<>();
		args.put("type", type);
		args.put("value", value);
		try {
			// The existence check goes through obtainEnvParameters, which opens a second handle on
			// the same file; deleting first keeps a type from gaining a second row beside the one
			// query returns.
			if (!Util.isEmpty(obtainEnvParameters(type))) {
				logger.info(type + " have exist !");
				deleteEnvParameters(type);
			}
			mdb.addRow(Initialization.TABLE_ENVIRONMENT, args);
			logger.info("Success to add the env parameters ,type : [" + type + "],value : [" + maskIfSecret(type, value) + "]");
		} catch (IOException e) {
			e.printStackTrace();
			logger.info("Fail to add the env parameters ,type : [" + type + "],value : [" + maskIfSecret(type, value) + "]");
		}
	}

	public static void deleteEnvParameters(ParametersType type) {
		logger.info("Delete the env parameters : [" + type + "]");
		ManagementMDB mdb = new ManagementMDB(
				new File(Initialization.CURRENTPATH + File.separator + "config/datum/config.mdb"), false);
		Map<String, Object> args = new HashMap<>();
		// The key is the enum's string form, matching how obtainEnvParameters looks it up and how
		// Initialization.addEnvParameter stores it.
		args.put("type", String.valueOf(type));
		try {
			mdb.deleteOneRow(Initialization.TABLE_ENVIRONMENT, args);
			logger.info("Success to delete the env parameters : [" + type + "]");
		} catch (IOException e) {
			e.printStackTrace();
			logger.info("Fail to elete the env parameters : [" + type + "]");
		}
	}

	public static void insertDatumsRow(String mdbName, String content, String cardName) {
		try {
			// Empty content returns before the datums file is created, so a call with nothing to
			// store leaves no new file behind.
			if (Util.isEmpty(content)) {
				return;
			}
			// Creates the file and its datums table on first use of this name; an existing file is
			// reused as is.
			Initialization.createDatums(mdbName);
			Map<String, Object> args = new HashMap<>();
			// Strips one trailing and then one leading comma: ",a,b," becomes ",a,b" and then
			// "a,b", while ",,a" loses only one comma and leaves ",a".
			if (content.endsWith(",")) {
				content = content.substring(0, content.lastIndexOf(","));
			}
			if (content.startsWith(",")) {
				content = content.substring(1, content.length());
			}
			args.put("content", content);
			args.put("cardName", cardName);
			// The id column is autonumbered by createDatums, so only content, cardName and a text
			// timestamp are supplied here.
			args.put("time", new AdvancedDate().formatter(new Date(), "yyyy-MM-dd HH:mm:ss"));
			logger.info("Insert the record [" + args + "]");
			ManagementMDB mdb = new ManagementMDB(new File(Initialization.DATUMSPATH + mdbName), false);
			mdb.addRow(Initialization.DATUMTABLE, args);
		} catch (SQLException | IOException e) {
			e.printStackTrace();
			logger.info(e);

		}
	}

	public static boolean isOpenLog4j() {
		ManagementMDB mdb = new ManagementMDB(new File(Initialization.MDBPATH), false);
		try {
			Map<String, Object> args = new HashMap<>();
			args.put("type", ParametersType.LOG4J);
			final Row row = mdb.query(Initialization.TABLE_ENVIRONMENT, args);
			// Only the exact value 开启 counts as on; a missing row, any other text or an
			// IOException gives false.
			if (Util.isEmpty(row)) {
				return false;
			}
			final String flag = String.valueOf(row.get("value"));
			if ("开启".equals(flag)) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean isVarable() {
		ManagementMDB mdb = new ManagementMDB(new File(Initialization.MDBPATH), false);
		try {
			Map<String, Object> args = new HashMap<>();
			args.put("type", ParametersType.CARDVARABLE);
			final Row row = mdb.query(Initialization.TABLE_ENVIRONMENT, args);
			// Same rule as isOpenLog4j: true only when the stored value is exactly 开启.
			if (Util.isEmpty(row)) {
				return false;
			}
			final String flag = String.valueOf(row.get("value"));
			if ("开启".equals(flag)) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static Long delayTime() {
		ManagementMDB mdb = new ManagementMDB(new File(Initialization.MDBPATH), false);
		try {
			Map<String, Object> args = new HashMap<>();
			args.put("type", ParametersType.DELAYTIME);
			final Row row = mdb.query(Initialization.TABLE_ENVIRONMENT, args);
			// A missing row gives 5, while an empty stored value or an IOException gives 0; a
			// non-numeric value, including the text "null", makes Long.valueOf throw a
			// NumberFormatException that is not caught here.
			if (Util.isEmpty(row)) {
				return 5L;
			}
			final String time = String.valueOf(row.get("value"));
			return Util.isEmpty(time)?0:Long.valueOf(time);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0L;
	}

	public static void main(String[] args) {
		insertDatumsRow("2017-04-25_" + Initialization.DATUMTABLE + ".mdb", "test", "001");
	}

}
