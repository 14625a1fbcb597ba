/*
 * Keeps a key-value map in a JSON text file named preference.txt under the app's files directory.
 * init must run first to set filesDir and create an empty file. Each get or put then reloads the
 * whole file into data under the object's lock, and put writes the whole map back as one JSON
 * object, so data is a cache refreshed from disk on every call.
 */
package com.velrerel.accessibility.util.preference;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PreferenceFileUtils {
    public final String fileName;
    public String filesDir;
    /**
     * Values are whatever JSONObject.get returns on load; a Boolean stored by put comes back as a
     * Boolean.
     */
    public Map<String, Object> data;

    public PreferenceFileUtils() {
        this.fileName = "preference.txt";
        this.filesDir = "";
        this.data = new HashMap();
    }

    private void loadData() {
        // Replaced only after a successful parse, so an unreadable or unparsable file keeps the
        // values loaded before.
        String configInfo = readFile();
        // The file init creates is empty, so until the first put the map is left as it was rather
        // than cleared.
        if (!TextUtils.isEmpty(configInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(configInfo);
                this.data.clear();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    this.data.put(k, jsonObject.get(k));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lines are joined without separators, which suits a single JSON object. A missing file gives
     * "", and a read failure returns the lines read before it.
     */
    private String readFile() {
        File file = new File(this.filesDir, this.fileName);
        if (!file.exists()) {
            return "";
        }
        BufferedReader bfr = null;
        StringBuffer sb = new StringBuffer();
        try {
            BufferedReader bfr2 = new BufferedReader(new FileReader(file));
            while (true) {
                try {
                    String str = bfr2.readLine();
                    if (str != null) {
                        sb.append(str);
                    } else {
                        try {
                            bfr2.close();
                            return sb.toString();
                        } catch (IOException e) {
                            return "";
                        }
                    }
                } catch (Exception e2) {
                    bfr = bfr2;
                    try {
                        e2.printStackTrace();
                        if (bfr != null) {
                            try {
                                bfr.close();
                            } catch (Exception e3) {
                            }
                        }
                        return sb.toString();
                    } catch (Throwable th) {
                        if (bfr != null) {
                            try {
                                bfr.close();
                            } catch (Exception e4) {
                            }
                        }
                        return sb.toString();
                    }
                } catch (Throwable th2) {
                    bfr = bfr2;
                    if (bfr != null) {
                        try {
                            bfr.close();
                        } catch (Exception e6) {
                        }
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (Exception e7) {
                }
            }
            return sb.toString();
        } catch (Throwable th3) {
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (Exception e8) {
                }
            }
            return sb.toString();
        }
    }

    private void saveData() {
        try {
            JSONObject jsonObject = new JSONObject();
            for (String k : this.data.keySet()) {
                jsonObject.put(k, this.data.get(k));
            }
            // FileWriter truncates the file, so each save replaces the whole content. If writing
            // fails after put changed data, the next loadData replaces the map with the file's
            // contents and the new value is gone.
            FileWriter fwt = new FileWriter(new File(this.filesDir, this.fileName));
            BufferedWriter bwt = new BufferedWriter(fwt);
            bwt.write(jsonObject.toString());
            bwt.close();
            fwt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object get(String key) {
        Object obj;
        synchronized (this) {
            // Reloading on every read picks up changes written to the file by another instance,
            // and the lock keeps a concurrent put from altering data between load and lookup.
            loadData();
            obj = this.data.get(key);
        }
        return obj;
    }

    public void init(Context context) {
        this.filesDir = context.getFilesDir().getAbsolutePath();
        File file = new File(this.filesDir, this.fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Object obj) {
        synchronized (this) {
            // Loading first merges the new key into the file's current contents instead of writing
            // back a stale map.
            loadData();
            this.data.put(key, obj);
            saveData();
        }
    }
}
