package com.galraren.dynamic.card.access;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * <p>create a mdb file.</p>
 */
public class CreateMDB extends SuperDB {

    public CreateMDB(File mdbFile, Database.FileFormat fileFormat, boolean isOnlyRead) {
        super(mdbFile, fileFormat, isOnlyRead);
    }

    /**
     * Fields are set directly instead of through SuperDB, so fileFormat keeps the SuperDB default
     * of V2000. That default only matters when the file does not exist yet.
     */
    public CreateMDB(File mdbFile, boolean isOnlyRead) {
        this.mdbFile = mdbFile;
        this.isOnlyRead = isOnlyRead;
    }

    public CreateMDB(File mdbFile, Database.FileFormat fileFormat) {
        super(mdbFile, fileFormat);
    }

    public CreateMDB(File mdbFile) {
        super(mdbFile);
    }

    /**
     * create a table builder.
     *
     * @param tableName      table name
     * @param columnBuilders column infos
     * @return {@link TableBuilder}
     * @throws IOException
     */
    public TableBuilder createTableBuilder(String tableName, List<ColumnBuilder> columnBuilders) throws IOException {
        // Only builds the definition. Nothing is written to the file until toTable is called.
        // Columns are added in list order.
        final TableBuilder tableBuilder = new TableBuilder(tableName);
        for (ColumnBuilder column : columnBuilders) {
            tableBuilder.addColumn(column);
        }
        return tableBuilder;
    }

    /**
     * create a table.
     *
     * @param tableName      table name
     * @param columnBuilders column infos
     * @return {@link Table}
     * @throws IOException
     */
    public Table createTable(String tableName, List<ColumnBuilder> columnBuilders) throws IOException {
        final TableBuilder tableBuilder = new TableBuilder(tableName);
        for (ColumnBuilder column : columnBuilders) {
            tableBuilder.addColumn(column);
        }
        // database() opens the file, or creates it in fileFormat if it is missing, before the
        // table is added to it.
        return tableBuilder.toTable(database());
    }
}
