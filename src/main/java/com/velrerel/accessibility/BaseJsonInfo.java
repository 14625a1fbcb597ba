package com.velrerel.accessibility;

import android.util.JsonReader;

import java.io.IOException;

public abstract class BaseJsonInfo {
    public abstract boolean parseItem(String name, JsonReader jsonReader);

    /**
     * Reads one JSON object. Names that parseItem rejects are skipped. On IOException the partly
     * filled object is returned without afterParse.
     */
    public final <E extends BaseJsonInfo> E startJsonParse(JsonReader jsonReader) {
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (!parseItem(jsonReader.nextName(), jsonReader)) {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            afterParse();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (E) this;
    }

    public void afterParse() {
    }
}
