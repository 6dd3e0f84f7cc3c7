/*
 * Turns arrays of field names and values into INSERT OR REPLACE, UPDATE and DELETE statements,
 * which run through the inherited executeQuery. It also reads SELECT results from
 * executeSelectQuery into lists of string maps. Each value is written as a single-quoted literal
 * passed through escapeString. Where clauses are raw fragments appended after "WHERE 1=1", so
 * callers pass them starting with a connector such as AND.
 */
package com.calledex.buddyhands.classes;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SiCommon extends SqLite {

    /**
     * These are the same numbers as the Cursor.FIELD_TYPE_* constants, so the switch in getList
     * can compare them directly with Cursor.getType.
     */
    private static final int FIELD_TYPE_NULL = 0;
    private static final int FIELD_TYPE_INTEGER = 1;
    private static final int FIELD_TYPE_FLOAT = 2;
    private static final int FIELD_TYPE_STRING = 3;
    private static final int FIELD_TYPE_BLOB = 4;

    public SiCommon(String sDirectoryPath, String sDbname) {
        super(sDirectoryPath, sDbname);
    }

    private String escapeString(String sValue)
    {
        // Doubling each single quote keeps a value inside its SQL literal, so O'Neil is written as
        // 'O''Neil'. A null value throws NullPointerException here.
        sValue = sValue.replace("'", "''");
        return sValue;
    }

    /**
     * Returns one map per row, column name to text; an empty result gives an empty list. The
     * cursor is closed once it is read.
     */
    public List<HashMap<String, String>> getList(String sSelectQuery)
    {
        List<HashMap<String, String>> lSelectedData = new ArrayList<HashMap<String, String>>();
        Cursor dataCursor = executeSelectQuery(sSelectQuery);
        if (dataCursor.moveToFirst()) {
            do {

                HashMap<String, String> hRecord = new HashMap<String, String>();

                for (int dataIndex=0 ; dataIndex < dataCursor.getColumnCount(); dataIndex ++)
                {
                    // The type is read per cell, so one column can map differently from row to
                    // row; SQL NULL is stored as an empty string.
                    switch(dataCursor.getType(dataIndex)) {
                        case FIELD_TYPE_NULL:
                            hRecord.put(dataCursor.getColumnName(dataIndex), "");
                            break;
                        case FIELD_TYPE_INTEGER:
                            hRecord.put(dataCursor.getColumnName(dataIndex), dataCursor.getInt(dataIndex) + "");
                            break;
                        case FIELD_TYPE_FLOAT:
                            hRecord.put(dataCursor.getColumnName(dataIndex), dataCursor.getFloat(dataIndex) + "");
                            break;
                        case FIELD_TYPE_STRING:
                            hRecord.put(dataCursor.getColumnName(dataIndex), dataCursor.getString(dataIndex));
                            break;
                        case FIELD_TYPE_BLOB:
                            // Joining a byte array to a string gives its type-and-hash text from
                            // Object.toString, not the blob contents.
                            hRecord.put(dataCursor.getColumnName(dataIndex), dataCursor.getBlob(dataIndex) + "");
                            break;
                    }
                }
                lSelectedData.add(hRecord);

            } while (dataCursor.moveToNext());
        }
        dataCursor.close();
        return lSelectedData;
    }

    public Boolean saveRecord(String sTableName, String[] aFieldArray, String[] aValueArray)
    {
        //If Record Exists Then Update Else Insert (Replace)

        String InsertQuery = "INSERT OR REPLACE INTO " + sTableName + "( ";

        // Joins field names with commas and closes the list with " ) values ( ". For example,
        // fields {id, coins} with values {"1", "50"} give INSERT OR REPLACE INTO t( id, coins )
        // values ( '1', '50' );. The statement is valid only when both arrays are non-empty and of
        // equal length.
        for(int nFieldCount = 0; nFieldCount < aFieldArray.length; nFieldCount++)
        {
            if (nFieldCount < (aFieldArray.length-1))
            {
                InsertQuery = InsertQuery + aFieldArray[nFieldCount];
                InsertQuery += ", ";
            }
            else
            {
                InsertQuery = InsertQuery + aFieldArray[nFieldCount];
                InsertQuery += " ) values ( ";
            }
        }

        for (int nValueCount = 0; nValueCount < aValueArray.length; nValueCount++)
        {
            if (nValueCount < (aValueArray.length-1))
            {
                InsertQuery = InsertQuery + "'" + escapeString(aValueArray[nValueCount]) + "'";
                InsertQuery += ", ";
            }
            else
            {
                InsertQuery = InsertQuery + "'" + escapeString(aValueArray[nValueCount]) + "'";
                InsertQuery += " );";
            }
        }

        executeQuery(InsertQuery);

        // Always true; a failing statement surfaces as an exception from execSQL instead.
        return true;

    }

    public void updateRecord(String sTablename, String[] aFieldNames, String[] aFieldValues, String sWhere)
    {
        String sUpdateRecordQuery = "UPDATE " + sTablename + " SET ";

        // Each pair becomes name = 'value'. For example, fields {coins}, values {"60"} and sWhere
        // "AND id = 1" give UPDATE t SET coins = '60'  WHERE 1=1 AND id = 1. An empty sWhere
        // leaves only 1=1, so every row is updated.
        for(int nDataIndex = 0; nDataIndex < aFieldNames.length; nDataIndex++)
        {
            if (nDataIndex < (aFieldNames.length - 1))
            {
                sUpdateRecordQuery += aFieldNames[nDataIndex] + " = '" + escapeString(aFieldValues[nDataIndex]) + "', ";
            }
            else
            {
                sUpdateRecordQuery += aFieldNames[nDataIndex] + " = '" + escapeString(aFieldValues[nDataIndex]) + "' ";
            }
        }

        sUpdateRecordQuery += " WHERE 1=1 " + sWhere;
        executeQuery(sUpdateRecordQuery);
    }

    public void deleteRecordById(String sTableName, String sWhere) {
        String sQuery = "DELETE FROM " + sTableName;
        // An empty sWhere omits the WHERE clause and deletes every row; a null sWhere throws
        // NullPointerException on length().
        if (sWhere.length() > 0) {
            sQuery += " WHERE 1=1 " + sWhere; 
        }
        executeQuery(sQuery);
    }
}
