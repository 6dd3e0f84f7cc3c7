package com.calledex.buddyhands.classes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SqLite
{
    //SQLiteDatabase class for performing all operations on database
    SQLiteDatabase oDbObject;

    //Folder path where db exists
    File sDirectory;

    //Database name
    String sDbName;

    public SqLite(String sDirectoryPath, String sDbName)
    {
        this.sDbName = sDbName;
        this.sDirectory = new File(sDirectoryPath);
        // Opens or creates the file at directory/name; the directory itself must already exist.
        this.oDbObject = SQLiteDatabase.openDatabase(sDirectory + "/" + sDbName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    //Method for executing select query and returning result cursor
    public Cursor executeSelectQuery(String sQuery)
    {
        // The caller owns the returned cursor and must close it.
        Cursor cursor = oDbObject.rawQuery(sQuery, null);
        return cursor;
    }

    //Method for executing any insert/update/delete/alter query
    public void executeQuery(String sQuery)
    {
        oDbObject.execSQL(sQuery);
    }

    //Method for close database
    public void dbClose()
    {
        oDbObject.close();
    }
}
