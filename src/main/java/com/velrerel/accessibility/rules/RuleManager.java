/*
 * Builds the list of permission items for the device from open-rule data that is loaded once and
 * cached. getOpenRuleInfoData keeps the loaded data in a static field; its first call also matches
 * the ROM and stores the result in RomId, which stays -1 until then. Later calls ignore their
 * argument and return the cached data. getPermissionItems turns each cached rule into an enabled
 * PermissionItem.
 */
package com.velrerel.accessibility.rules;

import android.util.SparseArray;

import com.velrerel.accessibility.PermissionItem;
import com.velrerel.accessibility.action.OpenRuleInfoData;
import com.velrerel.accessibility.action.OpenRuleItem;
import com.velrerel.accessibility.action.PermissionOpenRuleLoader;
import com.velrerel.accessibility.rom.RomInfoData;
import com.velrerel.accessibility.rom.RomInfoManager;
import com.velrerel.accessibility.util.LogUtils;

import java.util.ArrayList;

public class RuleManager {
    public static final String TAG = "RuleManager";
    public static OpenRuleInfoData gOpenRuleInfoData;

    public static int RomId = -1;

    public static OpenRuleInfoData getOpenRuleInfoData(RomInfoData romInfoData) {
        // If loadData returns null the cache stays empty, so the next call runs the ROM match and
        // the load again.
        if(gOpenRuleInfoData == null) {

            RomId = RomInfoManager.matchRomInfo(romInfoData);
            LogUtils.logDebug(TAG, "getOpenRuleInfoData - romId: " + RomId);

            gOpenRuleInfoData = PermissionOpenRuleLoader.loadData();
        }

        return gOpenRuleInfoData;
    }

    public static ArrayList<PermissionItem> getPermissionItems(RomInfoData romInfoData) {
        OpenRuleInfoData openRuleInfoData = getOpenRuleInfoData(romInfoData);

        ArrayList<PermissionItem> itemList = new ArrayList<>();

        // Returns an empty list, never null, when no rule data could be loaded.
        if(openRuleInfoData == null) {
            return itemList;
        }

        SparseArray<OpenRuleItem> gOpenRuleItemArray = openRuleInfoData.getRomMap();

        // Walks the SparseArray by index and looks each key up, so items come out in ascending key
        // order; every item is marked enabled.
        for(int i = 0 ; i < gOpenRuleItemArray.size(); i ++){
            final OpenRuleItem openRuleItem = gOpenRuleItemArray.get(gOpenRuleItemArray.keyAt(i));

            PermissionItem permissionItem = new PermissionItem();
            permissionItem.mTitle = openRuleItem.mTitle;
            permissionItem.mProcessId = openRuleItem.mProcessId;
            permissionItem.mIsEnabled = true;
            permissionItem.mPermissionType = openRuleItem.mPermissionType;
            permissionItem.mPriority = openRuleItem.mPriority;

            itemList.add(permissionItem);
        }

        return itemList;
    }
}
