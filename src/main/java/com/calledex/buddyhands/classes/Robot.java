/*
 * Opens the named database through the SiCommon constructor chain and exposes two entry points.
 * getPlayRecords returns SELECT rows as string maps, and UpdateCoins forwards to updateRecord
 * under the same raw where-fragment rules.
 */
package com.calledex.buddyhands.classes;

import java.util.HashMap;
import java.util.List;

public class Robot extends SiCommon
{
    public Robot(String sDirectoryPath, String sDbname)
    {
        super(sDirectoryPath, sDbname);
    }

    public List<HashMap<String, String>> getPlayRecords(String sSelectQuery)
    {
        List<HashMap<String, String>> ltemPlayRecordsData = getList(sSelectQuery);
        ltemPlayRecordsData = getList(sSelectQuery);
        return ltemPlayRecordsData;
    }

    public void UpdateCoins(String sTablename, String[] aFieldNames, String[] aFieldValues, String sWhere)
    {
        updateRecord(sTablename, aFieldNames, aFieldValues, sWhere);
    }
}
