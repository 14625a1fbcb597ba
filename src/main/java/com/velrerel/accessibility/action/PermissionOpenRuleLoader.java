package com.velrerel.accessibility.action;

import android.util.JsonReader;

import com.velrerel.accessibility.rules.RuleManager;
import com.velrerel.accessibility.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import app.call.core.config.Constants;

/**
 * Reads permission_rule.json, which MainActivity downloads and decrypts into the rule folder:
 * {"version": n, "rules": [OpenRuleItem, ...]}.
 */
public class PermissionOpenRuleLoader {
    public static final String TAG = "PermissionOpenRuleLoader";
    public static final String FILE_NAME = "permission_rule.json";

    /**
     * The rules whose rom_id is RuleManager.RomId. Null when the file is missing or unreadable
     * (a failed decryption leaves it empty), or when no rule is for this ROM.
     */
    public static OpenRuleInfoData loadData() {
        File file = new File(Constants.RULE_FILE_DIR, FILE_NAME);
        if (RuleManager.RomId < 0 || !file.isFile() || file.length() == 0) {
            return null;
        }
        OpenRuleInfoData data = new OpenRuleInfoData();
        try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("version".equals(name)) {
                    data.mVersion = reader.nextInt();
                } else if ("rules".equals(name)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        OpenRuleItem item = new OpenRuleItem().startJsonParse(reader);
                        if (item.mRomId == RuleManager.RomId) {
                            data.mRomMap.put(item.mPermissionType, item);
                        }
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception e) {
            LogUtils.logWarning(TAG, "loadData: " + e);
            return null;
        }
        return data.mRomMap.size() == 0 ? null : data;
    }
}
