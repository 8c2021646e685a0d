package com.galraren.dynamic.card.access;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;

import java.io.File;
import java.io.IOException;

/**
 * <p>the abstract class for the ms access database.</p>
 */
public abstract class SuperDB {

    /**
     * mdb file.
     */
    protected File mdbFile;
    /**
     * file format.
     */
    protected Database.FileFormat fileFormat = Database.FileFormat.V2000;
    /**
     * is only read.
     */
    protected boolean isOnlyRead = true;
    /**
     * database is closed or not before.
     */
    protected boolean close = true;
    /**
     * database instance has not been created at the first.
     */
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

    /**
     * Used by subclass constructors that assign mdbFile themselves. The defaults then apply:
     * V2000, read-only, and closed.
     */
    public SuperDB() {}

    /**
     * return a table by table name.
     *
     * @param tableName
     * @return
     * @throws IOException
     */
    public Table getTable(String tableName) throws IOException {
        // Opens or creates the file on first use. Jackcess returns null for a table name that does
        // not exist.
        Table table = database().getTable(tableName);
        return table;
    }

    /**
     * check the mdb file is created or not.
     *
     * @return
     */
    protected boolean checkFile() {
        return mdbFile.exists();
    }

    /**
     * close the {@link Database}. you should do this after your operation or it may throw a exception for the next time you want to
     * operate the {@link Database}.
     *
     * @throws IOException
     */
    public void close() throws IOException {
        // Clearing database and setting the close flag back lets the next database() call reopen
        // the file.
        if (database != null) {
            database.close();
            database = null;
            setClose(true);
        }
    }

    /**
     * returns a {@link Database}
     *
     * @return
     * @throws IOException
     */
    protected Database database() throws IOException {
        // Opens only when no instance is held and the flag says closed. setDatabase never changes
        // the flag, so an injected instance is returned as is.
        if (database == null && isClose()) {
            if (checkFile()) {
                // An existing file is opened in its own format, and fileFormat is ignored.
                database = new DatabaseBuilder(mdbFile).setReadOnly(isOnlyRead).open();
                setClose(false);
            } else {
                // A missing file is created in fileFormat with the current read-only setting.
                database = new DatabaseBuilder(mdbFile)
                        .setReadOnly(isOnlyRead)
                        .setFileFormat(fileFormat)
                        .create();
                setClose(false);
            }
        }
        return database;
    }

    /**
     * get the database.
     *
     * @return
     */
    public Database getDatabase() {
        // An IOException is printed and null is returned.
        if (database == null) {
            try {
                return database();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return database;
    }

    /**
     * Leaves the close flag unchanged.
     */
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

    public void setOnlyRead(boolean onlyRead) {
        isOnlyRead = onlyRead;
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
