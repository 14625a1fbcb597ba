package com.velrerel.accessibility.rom;

import android.util.JsonReader;

import com.velrerel.accessibility.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import app.call.core.config.Constants;

/**
 * Reads rom_info_data.json, which MainActivity downloads and decrypts into the rule folder.
 */
public class RomInfoLoader {
    public static final String TAG = "RomInfoLoader";
    public static final String FILE_NAME = "rom_info_data.json";

    /**
     * Null when the file is missing or empty (a failed decryption leaves it so); text that is
     * not the ROM table gives a table without ROMs, which matches nothing.
     */
    public static RomInfoData loadData() {
        File file = new File(Constants.RULE_FILE_DIR, FILE_NAME);
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            return new RomInfoData().startJsonParse(reader);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, "loadData: " + e);
            return null;
        }
    }
}
