package com.galraren.dynamic.card.access;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manual sample runner. main only creates the table, and the other methods show how to use
 * ManagementMDB.
 */
public class Test {

    public static void main(String[] args) throws SQLException, IOException {
        // If this file does not exist, it is created in the default V2000 format on first access.
        File mdbFile = new File(
                "C:\\Users\\demo\\Desktop\\sample\\config.mdb");
        String tblName = "ledcard";
        createTable(mdbFile, tblName);
    }

    /**
     * create a table.
     *
     * @param mdbFile   mdb file
     * @param tableName tabel name
     * @throws SQLException
     * @throws IOException
     */
    public static void createTable(File mdbFile, String tableName) throws SQLException, IOException {
        // The second argument is isOnlyRead. It is passed as false here so the table can be written.
        CreateMDB createMDB = new CreateMDB(mdbFile, false);
        // The id column is autonumbered, so the database assigns its values and added rows need
        // not supply it.
        ColumnBuilder id = new ColumnBuilder("id").setSQLType(Types.INTEGER).setAutoNumber(true);
        ColumnBuilder ip = new ColumnBuilder("ip").setSQLType(Types.VARCHAR);
        ColumnBuilder port = new ColumnBuilder("port").setSQLType(Types.VARCHAR);
        ColumnBuilder status = new ColumnBuilder("status").setSQLType(Types.INTEGER);
        List<ColumnBuilder> columnBuilders = new ArrayList<>();
        columnBuilders.add(id);
        columnBuilders.add(ip);
        columnBuilders.add(port);
        columnBuilders.add(status);
        createMDB.createTable(tableName, columnBuilders);
        System.out.println("add table success");
    }

    /**
     * add a row into a existed table.
     *
     * @param mdbFile   mdb file
     * @param tableName tabel name
     * @throws IOException
     */
    public static void addRow(File mdbFile, String tableName) throws IOException {
        // isOnlyRead is false so the file can be written. The map keys are taken as column names
        // of the table.
        ManagementMDB createMDB = new ManagementMDB(mdbFile, false);
        Map<String, Object> row = new HashMap<>();
        row.put("name", "tester23");
        row.put("pid", "pid2");
        row.put("password", "tester124");
        createMDB.addRow(tableName, row);
        System.out.println("add row success");
    }

    /**
     * delete a row from a existed table.
     *
     * @param mdbFile   mdb file
     * @param tableName tabel name
     * @throws IOException
     */
    public static void deleteRow(File mdbFile, String tableName) throws IOException {
        ManagementMDB mgrMDB = new ManagementMDB(mdbFile, false);
        Map<String, Object> condition = new HashMap<>();
        condition.put("name", "tester2");
        // Deletes every row whose name is "tester2".
        mgrMDB.deleteRow(tableName, condition);
    }

    /**
     * update a row in a existed table.
     *
     * @param mdbFile   mdb file
     * @param tableName tabel name
     * @throws IOException
     */
    public static void updateRow(File mdbFile, String tableName) throws IOException {
        ManagementMDB queryMDB = new ManagementMDB(mdbFile, false);
        Map<String, Object> condition = new HashMap<>();
        condition.put("name", "tester23");
        Map<String, Object> update = new HashMap<>();
        update.put("name", "tester");
        // query returns null when no row matches, and then there is nothing to
        // update.
        Row row = queryMDB.query(tableName, condition);
        if (row == null) {
            return;
        }
        row.putAll(update);
        // Writes the changed values back into the row found above.
        queryMDB.updateRow(tableName, row);
    }

    /**
     * a sample of how to query the database.
     *
     * @param mdbFile   mdb file
     * @param tableName tabel name
     * @throws IOException
     */
    public static void query(File mdbFile, String tableName) throws IOException {
        // Single-argument constructor: read-only, with V2000 used only if the file has to be
        // created.
        ManagementMDB queryMDB = new ManagementMDB(mdbFile);
        Map<String, Object> condition = new HashMap<>();
        condition.put("name", "tester2");
        Row row = queryMDB.query(tableName, condition);
        System.out.println(row);
        Table table = queryMDB.getTable(tableName);
        for (Row row1 : table) {
            System.out.println(row1);
        }
        System.out.println("--------------");
        // Adding a second entry narrows queryManyRow, so a row must now have name "tester2" and
        // password "tester12".
        condition.put("password", "tester12");
        List<Row> rows = queryMDB.queryManyRow(tableName, condition);
        System.out.println(rows);
    }
}
