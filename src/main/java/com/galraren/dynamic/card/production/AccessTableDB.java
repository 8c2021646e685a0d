/*
 * Creates the tables of the ledcard.mdb Access file and reads and writes their rows through the
 * Jackcess-based CreateMDB and ManagementMDB helpers. Each create method first asks isExistTable
 * whether its table is present and returns early if so; otherwise it builds a list of
 * ColumnBuilder definitions and hands it to CreateMDB.createTable, and tables() runs six of them
 * in a fixed order. The data methods each open their own ManagementMDB on the path in mdb, do one
 * query, add, update or delete, and close it in a finally block, so no handle is shared between
 * calls. Rows go in as JSON text parsed by fastjson and come out as objects built by
 * Util.mapToObject. The system table holds settings looked up by its type column.
 */
package com.galraren.dynamic.card.production;

import com.alibaba.fastjson.JSONObject;
import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;
import com.galraren.dynamic.card.access.CreateMDB;
import com.galraren.dynamic.card.access.ManagementMDB;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * All members are static and there is no instance state; apart from the constants and the logger,
 * the only shared value is the mutable mdb path.
 */
public class AccessTableDB {

    /**
     * Table names used both by the create methods and by the settings methods; renaming one here
     * points creation and lookup at a new table, while an existing file keeps its old table.
     */
    public final static String HOST_TABLE_NAME = "host";
    public final static String SEND_RECORD = "record";
    public final static String SYSTEM = "system";
    public final static String FILE_PLUGIN_TABLE = "filePlugin";
    public final static String INTERFACE_PLUGIN_TABLE = "interfacePlugin";
    public final static String PLUGIN_TABLE = "plugins";
    public final static String ELEMENTS = "elements";
    public final static String CARDARES = "cardareas";
    final static String FILE_NAME = "ledcard.mdb";
    final static Logger LOGGER = Logger.getLogger(AccessTableDB.class);
    /**
     * Resolved once at class load through Util.configFilePath; it is public and not final, and
     * every method builds its File from the current value, so assigning it redirects all later
     * calls to another database file.
     */
    public static String mdb = Util.configFilePath("data/" + FILE_NAME);

    /**
     * Builds the cardareas table of 13 columns: an auto-numbered id, 10 more INTEGER layout and
     * style fields, and the VARCHAR columns hostIp and fontFamily.
     */
    public static void cardAreas() throws SQLException, IOException {

        // The existence check makes repeated calls do nothing: once the table is found, no
        // builders are made and nothing is written.
        if (isExistTable(mdb, CARDARES)) {
            return;
        }

        File file = new File(mdb);
        // CreateMDB gets the file at mdb, the same path every create method uses, so all tables
        // end up in one database file.
        CreateMDB createMDB = new CreateMDB(file, false);
        java.util.List<ColumnBuilder> colnums = new ArrayList<ColumnBuilder>();

        //主键ID
        ColumnBuilder primary = new ColumnBuilder("id");
        primary.setSQLType(Types.INTEGER);
        // Only id is auto-numbered, so Jackcess generates its value for each added row.
        primary.setAutoNumber(true);
        colnums.add(primary);

        //区域ID
        ColumnBuilder appDemoId = new ColumnBuilder("areaId");
        appDemoId.setSQLType(Types.INTEGER);
        colnums.add(appDemoId);

        //该区域的x轴坐标点
        ColumnBuilder xAxisPoint = new ColumnBuilder("xAxisPoint");
        xAxisPoint.setSQLType(Types.INTEGER);
        colnums.add(xAxisPoint);

        //该区域y轴坐标点
        ColumnBuilder yAxisPoint = new ColumnBuilder("yAxisPoint");
        yAxisPoint.setSQLType(Types.INTEGER);
        colnums.add(yAxisPoint);

        //宽度
        ColumnBuilder width = new ColumnBuilder("width");
        width.setSQLType(Types.INTEGER);
        colnums.add(width);

        //高度
        ColumnBuilder height = new ColumnBuilder("height");
        height.setSQLType(Types.INTEGER);
        colnums.add(height);

        //保留区域显示时间
        ColumnBuilder keepTime = new ColumnBuilder("keepTime");
        keepTime.setSQLType(Types.INTEGER);
        colnums.add(keepTime);

        //区域移动速度
        ColumnBuilder speed = new ColumnBuilder("speed");
        speed.setSQLType(Types.INTEGER);
        colnums.add(speed);

        //区域展示方式
        ColumnBuilder showStyle = new ColumnBuilder("showStyle");
        showStyle.setSQLType(Types.INTEGER);
        colnums.add(showStyle);

        //区域内字体大小
        ColumnBuilder fontSize = new ColumnBuilder("fontSize");
        fontSize.setSQLType(Types.INTEGER);
        colnums.add(fontSize);

        //区域内字体颜色
        ColumnBuilder color = new ColumnBuilder("color");
        color.setSQLType(Types.INTEGER);
        colnums.add(color);

        // hostIp and fontFamily are the only text columns in this table; every other field is an
        // INTEGER.
        ColumnBuilder hostIp = new ColumnBuilder("hostIp");
        hostIp.setSQLType(Types.VARCHAR);
        colnums.add(hostIp);

        ColumnBuilder fontFamily = new ColumnBuilder("fontFamily");
        fontFamily.setSQLType(Types.VARCHAR);
        colnums.add(fontFamily);

        createMDB.createTable(CARDARES, colnums);
        LOGGER.info("Success to create table " + CARDARES + " in the " + mdb);
    }

    /**
     * Builds the elements table with an auto-numbered id, a VARCHAR cardOrder and a CLOB value,
     * and returns early if the table already exists.
     */
    public static void elements() throws SQLException, IOException {

        if (isExistTable(mdb, ELEMENTS)) {
            return;
        }

        File file = new File(mdb);
        CreateMDB createMDB = new CreateMDB(file, false);

        //主键ID
        ColumnBuilder primary = new ColumnBuilder("id");
        primary.setSQLType(Types.INTEGER);
        primary.setAutoNumber(true);

        //卡智者所属槽位
        ColumnBuilder cardOrder = new ColumnBuilder("cardOrder");
        cardOrder.setSQLType(Types.VARCHAR);

        //节目内容，json格式
        ColumnBuilder value = new ColumnBuilder("value");
        // Jackcess maps CLOB to a memo column and VARCHAR to a text column limited to 255
        // characters, so content of free length such as JSON goes into CLOB columns.
        value.setSQLType(Types.CLOB);
        List<ColumnBuilder> colnums = new ArrayList<ColumnBuilder>();

        colnums.add(primary);
        colnums.add(cardOrder);
        colnums.add(value);

        createMDB.createTable(ELEMENTS, colnums);
        LOGGER.info("Success to create table " + ELEMENTS + " in the " + mdb);
    }

    /**
     * Builds the system table of id, type and value that backs the three env-parameter methods
     * below: type is the lookup key and value holds the setting as text.
     */
    public static void system() throws SQLException, IOException {

        if (isExistTable(mdb, SYSTEM)) {
            return;
        }

        File file = new File(mdb);

        CreateMDB createMDB = new CreateMDB(file, false);

        ColumnBuilder id = new ColumnBuilder("id");

        id.setSQLType(Types.INTEGER);
        id.setAutoNumber(true);

        ColumnBuilder type = new ColumnBuilder("type");
        type.setSQLType(Types.VARCHAR);

        ColumnBuilder value = new ColumnBuilder("value");
        value.setSQLType(Types.CLOB);

        List<ColumnBuilder> colnums = new ArrayList<ColumnBuilder>();

        colnums.add(id);
        colnums.add(type);
        colnums.add(value);

        createMDB.createTable(SYSTEM, colnums);

        LOGGER.info("Success to create table " + SYSTEM + " in the " + mdb);
    }

    /**
     * Builds interfacePlugin with an auto id, VARCHAR name, protocolType and interval, and CLOB
     * columns for appKey, secretKey, interfaceAddress and interfaceName. It is not among the
     * methods tables() runs.
     */
    public static void interfacePlugin() throws SQLException, IOException {

        if (isExistTable(mdb, INTERFACE_PLUGIN_TABLE)) {
            return;
        }

        File file = new File(mdb);

        CreateMDB createMDB = new CreateMDB(file, false);

        ColumnBuilder id = new ColumnBuilder("id");
        id.setSQLType(Types.INTEGER);
        id.setAutoNumber(true);

        ColumnBuilder name = new ColumnBuilder("name");
        name.setSQLType(Types.VARCHAR);

        ColumnBuilder appKey = new ColumnBuilder("appKey");
        appKey.setSQLType(Types.CLOB);

        ColumnBuilder secretKey = new ColumnBuilder("secretKey");
        secretKey.setSQLType(Types.CLOB);

        ColumnBuilder interfaceAddress = new ColumnBuilder("interfaceAddress");
        interfaceAddress.setSQLType(Types.CLOB);

        ColumnBuilder interfaceName = new ColumnBuilder("interfaceName");
        interfaceName.setSQLType(Types.CLOB);

        ColumnBuilder protocolType = new ColumnBuilder("protocolType");
        protocolType.setSQLType(Types.VARCHAR);

        ColumnBuilder interval = new ColumnBuilder("interval");
        interval.setSQLType(Types.VARCHAR);

        List<ColumnBuilder> colnums = new ArrayList<ColumnBuilder>();
        colnums.add(id);
        colnums.add(name);
        colnums.add(appKey);
        colnums.add(secretKey);
        colnums.add(interfaceAddress);
        colnums.add(interfaceName);
        colnums.add(protocolType);
        colnums.add(interval);

        createMDB.createTable(INTERFACE_PLUGIN_TABLE, colnums);
        LOGGER.info("Success to create table " + INTERFACE_PLUGIN_TABLE + " in the " + mdb);
    }

    /**
     * Builds filePlugin with an auto id, VARCHAR name, fileModel, triggerType and interval, and a
     * CLOB filePath. Like interfacePlugin, it is not run by tables().
     */
    public static void filePlugin() throws SQLException, IOException {

        if (isExistTable(mdb, FILE_PLUGIN_TABLE)) {
            return;
        }

        File file = new File(mdb);
        CreateMDB createMDB = new CreateMDB(file, false);

        ColumnBuilder primary = new ColumnBuilder("id");
        primary.setSQLType(Types.INTEGER);
        primary.setAutoNumber(true);

        ColumnBuilder name = new ColumnBuilder("name");
        name.setSQLType(Types.VARCHAR);

        ColumnBuilder fileModel = new ColumnBuilder("fileModel");
        fileModel.setSQLType(Types.VARCHAR);

        ColumnBuilder filePath = new ColumnBuilder("filePath");
        filePath.setSQLType(Types.CLOB);

        ColumnBuilder triggerType = new ColumnBuilder("triggerType");
        triggerType.setSQLType(Types.VARCHAR);

        ColumnBuilder interval = new ColumnBuilder("interval");
        interval.setSQLType(Types.VARCHAR);

        List<ColumnBuilder> colnums = new ArrayList<ColumnBuilder>();
        colnums.add(primary);
        colnums.add(name);
        colnums.add(fileModel);
        colnums.add(filePath);
        // interval is added to the list before triggerType, the reverse of the order in which the
        // two builders are created.
        colnums.add(interval);
        colnums.add(triggerType);

        createMDB.createTable(FILE_PLUGIN_TABLE, colnums);
        LOGGER.info("Success to create table " + FILE_PLUGIN_TABLE + " in the " + mdb);
    }

    /**
     * Builds the plugins table; status is its only INTEGER column besides id, while date and
     * interval are stored as VARCHAR text and desc and path as CLOB.
     */
    public static void plugin() throws SQLException, IOException {

        if (isExistTable(mdb, PLUGIN_TABLE)) {
            return;
        }

        File file = new File(mdb);

        CreateMDB createMDB = new CreateMDB(file, false);

        ColumnBuilder id = new ColumnBuilder("id");
        id.setSQLType(Types.INTEGER);
        id.setAutoNumber(true);

        ColumnBuilder name = new ColumnBuilder("name");
        name.setSQLType(Types.VARCHAR);

        ColumnBuilder desc = new ColumnBuilder("desc");
        desc.setSQLType(Types.CLOB);

        ColumnBuilder path = new ColumnBuilder("path");
        path.setSQLType(Types.CLOB);

        ColumnBuilder pluginType = new ColumnBuilder("pluginType");
        pluginType.setSQLType(Types.VARCHAR);

        ColumnBuilder bindCards = new ColumnBuilder("bindCards");
        bindCards.setSQLType(Types.VARCHAR);

        ColumnBuilder date = new ColumnBuilder("date");
        date.setSQLType(Types.VARCHAR);

        ColumnBuilder status = new ColumnBuilder("status");
        status.setSQLType(Types.INTEGER);

        ColumnBuilder interval = new ColumnBuilder("interval");
        interval.setSQLType(Types.VARCHAR);

        List<ColumnBuilder> colnums = new ArrayList<ColumnBuilder>();

        colnums.add(id);
        colnums.add(name);
        colnums.add(desc);
        colnums.add(path);
        colnums.add(pluginType);
        colnums.add(bindCards);
        colnums.add(status);
        colnums.add(date);
        colnums.add(interval);

        createMDB.createTable(PLUGIN_TABLE, colnums);

        LOGGER.info("Success to create table " + PLUGIN_TABLE + " in the " + mdb);
    }

    /**
     * Builds the host table; unlike record and plugins, its date column uses the DATE type, and
     * gprs is an INTEGER while port, order, status and useStatus are text.
     */
    public static void host() throws SQLException, IOException {

        if (isExistTable(mdb, HOST_TABLE_NAME)) {
            return;
        }

        File file = new File(mdb);

        CreateMDB createMDB = new CreateMDB(file, false);

        ColumnBuilder id = new ColumnBuilder("id");

        id.setSQLType(Types.INTEGER);
        id.setAutoNumber(true);

        ColumnBuilder ip = new ColumnBuilder("ip");
        ip.setSQLType(Types.VARCHAR);

        ColumnBuilder port = new ColumnBuilder("port");
        port.setSQLType(Types.VARCHAR);

        ColumnBuilder name = new ColumnBuilder("name");
        name.setSQLType(Types.VARCHAR);

        ColumnBuilder desc = new ColumnBuilder("desc");
        desc.setSQLType(Types.VARCHAR);

        ColumnBuilder order = new ColumnBuilder("order");
        order.setSQLType(Types.VARCHAR);

        ColumnBuilder status = new ColumnBuilder("status");
        status.setSQLType(Types.VARCHAR);

        ColumnBuilder useStatus = new ColumnBuilder("useStatus");
        useStatus.setSQLType(Types.VARCHAR);

        ColumnBuilder date = new ColumnBuilder("date");
        date.setSQLType(Types.DATE);

        ColumnBuilder gprs = new ColumnBuilder("gprs");
        gprs.setSQLType(Types.INTEGER);

        List<ColumnBuilder> colnums = new ArrayList<ColumnBuilder>();

        colnums.add(id);
        colnums.add(ip);
        colnums.add(port);
        colnums.add(name);
        colnums.add(desc);
        colnums.add(order);
        colnums.add(status);
        colnums.add(useStatus);
        colnums.add(date);
        colnums.add(gprs);

        createMDB.createTable(HOST_TABLE_NAME, colnums);

        LOGGER.info("Success to create table " + HOST_TABLE_NAME + " in the " + mdb);


    }

    /**
     * Builds the record table, with date and time kept as two separate VARCHAR strings and content
     * as CLOB.
     */
    public static void record() throws SQLException, IOException {

        if (isExistTable(mdb, SEND_RECORD)) {
            return;
        }

        File file = new File(mdb);

        CreateMDB createMDB = new CreateMDB(file, false);

        ColumnBuilder id = new ColumnBuilder("id");
        id.setSQLType(Types.INTEGER);
        id.setAutoNumber(true);

        ColumnBuilder name = new ColumnBuilder("name");
        name.setSQLType(Types.VARCHAR);

        ColumnBuilder content = new ColumnBuilder("content");
        content.setSQLType(Types.CLOB);

        ColumnBuilder date = new ColumnBuilder("date");
        date.setSQLType(Types.VARCHAR);

        ColumnBuilder time = new ColumnBuilder("time");
        time.setSQLType(Types.VARCHAR);

        ColumnBuilder type = new ColumnBuilder("type");
        type.setSQLType(Types.VARCHAR);

        List<ColumnBuilder> colnums = new ArrayList<ColumnBuilder>();

        colnums.add(id);
        colnums.add(name);
        colnums.add(content);
        colnums.add(date);
        colnums.add(time);
        colnums.add(type);

        createMDB.createTable(SEND_RECORD, colnums);

        LOGGER.info("Success to create table " + SEND_RECORD + " in the " + mdb);
    }

    /**
     * Looks up the system row whose type equals parametersType and returns its value column as a
     * string. It returns null when Util.isEmpty reports the row empty or when an IOException
     * occurs.
     */
    public static String obtainEnvParameters(String parametersType) {
        LOGGER.info("Obtain the parameters  : [" + parametersType + "]");
        ManagementMDB managementMDB = new ManagementMDB(new File(mdb), false);
        Map<String, Object> condition = new HashMap<String, Object>();
        condition.put("type", parametersType);

        try {
            Row row = managementMDB.query(SYSTEM, condition);

            if (Util.isEmpty(row)) {
                LOGGER.info("Obtain the parameters  : [" + row + "]");
                return null;
            }

            // String.valueOf turns a null value cell into the text "null" rather than a null
            // reference.
            String parameters = String.valueOf(row.get("value"));
            LOGGER.info("Obtain the env parameters  : [" + parameters + "]");

            return parameters;

        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.info("Fail to obtain the user and set the function remember password");
            return null;
        } finally {
            if (managementMDB != null) {
                // Closing in finally releases the file whether the query returned a value,
                // returned early or failed.
                managementMDB.closeStream();
            }
        }
    }

    /**
     * Stores a setting as a system row with the given type and value, after first clearing rows of
     * the same type through deleteEnvParameters. That method catches its own IOException, so the
     * add still runs if the delete fails.
     */
    public static void addEnvParameters(String parametersType, String value) {
        LOGGER.info("Add the env parameters ,type : [" + parametersType + "],value : [" + value + "]");

        ManagementMDB managementMDB = new ManagementMDB(new File(mdb), false);
        Map<String, Object> records = new HashMap<String, Object>();

        records.put("type", parametersType);
        records.put("value", value);

        try {

            // This call opens a second ManagementMDB on the same file while the one created above
            // is still open.
            deleteEnvParameters(parametersType);

            managementMDB.addRow(SYSTEM, records);
            LOGGER.info("Success to add the env parameters ,type : [" + parametersType + "]," +
                    "value : [" + value + "]");

        } catch (IOException e) {
            e.printStackTrace();

            LOGGER.info("Fail to add the env parameters ,type : [" + parametersType + "]," +
                    "value : [" + value + "]");

        } finally {
            if (managementMDB != null) {
                managementMDB.closeStream();
            }
        }
    }

    /**
     * Removes system rows whose type matches, through deleteRow on a fresh ManagementMDB. The size
     * of the list deleteRow returns only decides which log message is written; the method returns
     * nothing to the caller.
     */
    public static void deleteEnvParameters(String parametersType) {
        LOGGER.info("Delete the env parameters : [" + parametersType + "]");
        ManagementMDB managementMDB = new ManagementMDB(new File(mdb), false);

        Map<String, Object> condition = new HashMap<String, Object>();
        condition.put("type", parametersType);

        try {
            if (managementMDB.deleteRow(SYSTEM, condition).size() <= 0) {
                LOGGER.info("Success to delete the env parameters : [" + parametersType + "]");
            } else {
                LOGGER.info("Fail to elete the env parameters : [" + parametersType + "]");
            }

        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.info("Fail to elete the env parameters : [" + parametersType + "]");
        } finally {
            if (managementMDB != null) {
                managementMDB.closeStream();
            }
        }
    }

    /**
     * Merges the fields of a JSON object into the row matched by condition and writes that row
     * back. object.toString() must yield JSON object text, which fastjson parses into a map; each
     * key overwrites the same-named column of the queried Row, and columns it does not name keep
     * their stored values. Example: stored row {id:3, name:"a", ip:"x"} and object {"name":"b"}
     * give {id:3, name:"b", ip:"x"}, which is passed to updateRow. Returns false when no row is
     * found or any exception is thrown.
     */
    public static boolean update(Object object, Map<String, Object> condition, String tableName) {
        if (object == null && tableName == null) {
            LOGGER.error("The tableName or paramters is null");
            return false;
        }

        ManagementMDB managementMDB = null;

        try {
            managementMDB = new ManagementMDB(new File(mdb), false);
            Map<String, Object> datums = JSONObject.parseObject(object.toString());
            // query returns a single Row, so only that row is merged and written back.
            Row row = managementMDB.query(tableName, condition);
            if (row == null) {
                LOGGER.info("There is no result was found !");
                return false;
            }
            Set<Map.Entry<String, Object>> resultSet = datums.entrySet();
            for (Iterator<Map.Entry<String, Object>> it = resultSet.iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> result = it.next();
                row.put(result.getKey(), result.getValue());
            }
            managementMDB.updateRow(tableName, row);

            LOGGER.debug("Success to insert the datums [" + object + "] to [datums]");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error("Failed to insert the datums [" + object + "]", e);
            return false;
        } finally {
            if (managementMDB != null) {
                managementMDB.closeStream();
            }
        }
    }

    /**
     * Adds one row built from the JSON text of object, with keys used as column names. Any
     * exception, including a parse failure, is logged and gives false; true is returned only after
     * addRow completes and the file has been closed.
     */
    public static boolean insert(Object object, String tableName) {
        if (object == null && tableName == null) {
            LOGGER.error("The tableName or paramters is null");
            return false;
        }

        ManagementMDB managementMDB = null;

        try {
            managementMDB = new ManagementMDB(new File(mdb), false);
            Map<String, Object> datums = JSONObject.parseObject(object.toString());
            managementMDB.addRow(tableName, datums);
            LOGGER.debug("Success to insert the datums [" + object + "] to [datums]");
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error("Failed to insert the datums [" + object + "]", e);
            return false;
        } finally {
            if (managementMDB != null) {
                managementMDB.closeStream();
            }
        }
        return true;
    }

    /**
     * Wraps update with the single condition id equal to the given id; a null id is still put into
     * the map as the condition value.
     */
    public static boolean updateById(Object object, Integer id, String tableName) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("id", id);

        LOGGER.info("Update by the id [" + id + "] ," + "tableName [" + tableName + "]");
        try {
            return update(object, conditions, tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the rows of tableName that match condition. Failures are printed and logged at debug
     * level, and the caller gets no result either way.
     */
    public static void delete(Map<String, Object> condition, String tableName) {
        if (condition == null && tableName == null) {
            LOGGER.error("The tableName or condition is null");
            return;
        }

        ManagementMDB managementMDB = null;
        try {
            managementMDB = new ManagementMDB(new File(mdb), false);
            managementMDB.deleteRow(tableName, condition);

            LOGGER.debug("Success to delete the datums , [condition] : " + condition + "");
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.debug("Success to delete the datums , [condition] : " + condition + "", e);
        } finally {
            if (managementMDB != null) {
                managementMDB.closeStream();
            }
        }
    }

    /**
     * Returns every row of tableName that matches conditions, with each row copied key by key into
     * a HashMap and turned into an instance of clazz by Util.mapToObject. The result is never
     * null: no match gives an empty list, and an exception partway through returns the objects
     * converted before it, because the catch falls through to return resultsList.
     */
    public static <T> List<T> query(String tableName, Map<String, Object> conditions, Class<? extends
            T> clazz) {
        ManagementMDB managementMDB = null;
        List<T> resultsList = new ArrayList<>();

        try {
            managementMDB = new ManagementMDB(new File(mdb), false);
            List<Row> result = new ArrayList<>();
            result = managementMDB.queryManyRow(tableName, conditions);

            // A null or empty result skips conversion and falls through to the empty list.
            if (result != null && !result.isEmpty()) {
                for (Row row : result) {
                    Set<String> keys = row.keySet();
                    Map<String, Object> results = new HashMap<>();
                    for (String key : keys) {
                        results.put(key, row.get(key));
                    }
                    resultsList.add(Util.mapToObject(results, clazz));
                }

                LOGGER.info("Success to query records [" + resultsList.size() + "]");
                return resultsList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (managementMDB != null) {
                managementMDB.closeStream();
            }
        }
        return resultsList;
    }

    /**
     * Works like query, but keeps only the matching rows from index start up to, but not
     * including, end, counted in the order queryManyRow returns them. Example: with 7 matching
     * rows, start 5 and end 10, end becomes 7 and rows 5 and 6 are returned.
     */
    public static <T> List<T> pageQuery(String tableName, Map<String, Object> conditions,
                                        Class<? extends
                                                T> clazz, Integer start, Integer end) {
        ManagementMDB managementMDB = null;
        List<T> resultsList = new ArrayList<>();

        try {
            managementMDB = new ManagementMDB(new File(mdb), false);
            List<Row> result = new ArrayList<>();
            result = managementMDB.queryManyRow(tableName, conditions);

            if (result != null && !result.isEmpty()) {
                // end is clamped to the row count; start is not clamped. Any exception from
                // subList is caught below and gives an empty list.
                if (end > result.size()) {
                    end = result.size();
                }

                LOGGER.info("start : " + start + ", end : " + end);
                // A null start or end throws NullPointerException on unboxing, here or in the
                // comparison above, and the catch turns it into an empty list.
                result = result.subList(start, end);

                for (Row row : result) {
                    Set<String> keys = row.keySet();
                    Map<String, Object> results = new HashMap<>();
                    for (String key : keys) {
                        results.put(key, row.get(key));
                    }
                    resultsList.add(Util.mapToObject(results, clazz));
                }

                LOGGER.info("Success to query records 'qryCpumemDetail' [" + resultsList.size() + "]");
                return resultsList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (managementMDB != null) {
                managementMDB.closeStream();
            }
        }
        return resultsList;
    }

    /**
     * Creates six tables in order: host, record, system, plugins, elements and cardareas. Each
     * call is skipped if its table exists, so this can run on every start; an exception from one
     * creation stops the rest, because none is caught here.
     */
    public static void tables() throws SQLException, IOException {
        host();
        record();
        system();
        plugin();
        elements();
        cardAreas();
    }

    /**
     * Opens the file named by the mdb parameter, which hides the static field of the same name,
     * and checks it with Jackcess Database.getTable, which returns null when no table has that
     * name. An IOException is printed and reported as false, so a file that cannot be read looks
     * like one without the table, and the create methods go on to build it.
     */
    public static boolean isExistTable(String mdb, String tableName) {

        ManagementMDB managementMDB = new ManagementMDB(new File(mdb), false);

        try {
            Table table = managementMDB.getDatabase().getTable(tableName);
            if (table != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            managementMDB.closeStream();
        }

        return false;
    }

    /**
     * Runs only cardAreas, which creates the cardareas table in the file at mdb if it is missing.
     */
    public static void main(String args[]) throws SQLException, IOException {
        cardAreas();
    }

}
