package com.velrerel.accessibility.rom;

import android.util.JsonReader;

import com.velrerel.accessibility.BaseJsonInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ROM table of rom_info_data.json: {"version": n, "rom_items": [{"rom_id": n,
 * "properties": {"system.property": "value or pattern", ...}}, ...]}.
 */
public class RomInfoData extends BaseJsonInfo {
    public int mVersion = -1;
    public List<RomItem> mRomItems = new ArrayList<>();

    public static class RomItem extends BaseJsonInfo {
        public int mRomId = -1;
        public Map<String, String> mProperties = new LinkedHashMap<>();

        @Override
        public boolean parseItem(String name, JsonReader reader) {
            try {
                if ("rom_id".equals(name)) {
                    mRomId = reader.nextInt();
                } else if ("properties".equals(name)) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        mProperties.put(reader.nextName(), reader.nextString());
                    }
                    reader.endObject();
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean parseItem(String name, JsonReader reader) {
        try {
            if ("version".equals(name)) {
                mVersion = reader.nextInt();
            } else if ("rom_items".equals(name)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    RomItem item = new RomItem().startJsonParse(reader);
                    mRomItems.add(item);
                }
                reader.endArray();
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
