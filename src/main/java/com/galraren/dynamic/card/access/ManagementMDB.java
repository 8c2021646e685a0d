package com.galraren.dynamic.card.access;

import com.healthmarketscience.jackcess.CursorBuilder;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * <p>query the data from ms access database.</p>
 */
public class ManagementMDB extends SuperDB {

    /**
     * Fields are set directly instead of through SuperDB, so fileFormat stays at the V2000
     * default.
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
     * query the one piece of data through the conditions you have given.
     *
     * @param tableName
     * @param condition
     * @return
     * @throws IOException
     */
    public Row query(String tableName, Map<String, Object> condition) throws IOException {
        // Returns the first row whose columns equal every entry in condition, or null when no row
        // matches.
        return CursorBuilder.findRow(getTable(tableName), condition);
    }

    /**
     * return a table by table name.
     *
     * @param tableName
     * @return
     * @throws IOException
     */
    public Table query(String tableName) throws IOException {
        return getTable(tableName);
    }

    /**
     * close the database stream.
     */
    public void closeStream() {
        // The close flag stays true until database() has opened the file, so this does nothing on
        // an instance that was never used. An IOException from close is printed, not rethrown.
        if (!isClose()) {
            try {
                close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * query many data through the conditions you have given.
     *
     * @param tableName
     * @param condition
     * @return
     * @throws IOException
     */
    public List<Row> queryManyRow(String tableName, Map<String, Object> condition) throws IOException {
        List<Row> rows = new ArrayList<>();
        Table table = getTable(tableName);
        // An unknown table name gives an empty list instead of an exception.
        if (table == null)
            return new ArrayList<>();
        // A row matches when each condition value equals the row's value under the condition's
        // key. An empty condition returns every row.
        for (Row row : table) {
            if (!condition.isEmpty()) {
                boolean flag = true;
                for (Map.Entry<String, Object> entry : condition.entrySet()) {
                    if (!Objects.equals(row.get(entry.getKey()), entry.getValue())) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    rows.add(row);
                }
            } else {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * insert one piece of data into the table.
     *
     * @param tableName
     * @param row
     * @return
     * @throws IOException
     */
    public Map<String, Object> addRow(String tableName, Map<String, Object> row) throws IOException {
        return getTable(tableName).addRowFromMap(row);
    }

    /**
     * add row into table.
     *
     * @param tableName
     * @param object
     * @param <T>
     * @return
     * @throws IOException
     */
    public <T> T addRow(String tableName, T object) throws IOException {
        // The object is turned into a column map by Util.objectToMap. The caller gets back the
        // same object that was passed in.
        Map<String, Object> row = Util.objectToMap(object);
        Table table = getTable(tableName);
        table.addRowFromMap(row);
        return object;
    }

    /**
     * update a row form database.
     *
     * @param tableName table name
     * @param rowData   update some data in the row
     * @return row
     * @throws IOException
     */
    public Row updateRow(String tableName, Row rowData) throws IOException {
        return getTable(tableName).updateRow(rowData);
    }

    /**
     * delete rows when you append conditions in the function.
     *
     * @param tableName
     * @param conditions
     * @throws IOException
     */
    public List<Row> deleteRow(String tableName, Map<String, Object> conditions) throws IOException {
        // Matching rows are collected first, then deleted. The returned list is the rows that were
        // deleted, and an empty condition selects every row in the table.
        List<Row> rows = queryManyRow(tableName, conditions);
        for (Row row : rows) {
            getTable(tableName).deleteRow(row);
        }
        return rows;
    }

    /**
     * delete all row in table.
     *
     * @param tableName
     * @throws IOException
     */
    public Table deleteAllRow(String tableName) throws IOException {
        Table table = getTable(tableName);
        // Each row is deleted as the table's own iterator reaches it.
        for (Row row : table) {
            getTable(tableName).deleteRow(row);
        }
        return table;
    }

    /**
     * delete the one row of data.
     *
     * @param tableName
     * @param condition
     * @return
     * @throws IOException
     */
    public boolean deleteOneRow(String tableName, Map<String, Object> condition) throws IOException {
        Row row = query(tableName, condition);
        // When Util.isEmpty reports no matching row, this returns false without touching the
        // table.
        if (Util.isEmpty(row)) {
            return false;
        }
        try {
            // Any exception from the delete is printed and passed on to the caller, so it is not
            // mistaken for finding no match.
            getTable(tableName).deleteRow(row);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
