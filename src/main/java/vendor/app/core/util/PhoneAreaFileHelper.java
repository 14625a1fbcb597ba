package vendor.app.core.util;

import com.velrerel.call.data.db.PhoneAttributions;

import org.litepal.LitePal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.call.core.config.Constants;
import app.call.core.util.Logger;
import app.shared.core.util.ZipUtils;

/**
 * The phone-area database files from the server: zips downloaded into DOWNLOAD_DIR, each holding a
 * phone-areainfo-<n>.txt (or -<n>-all.txt) of UTF-8 lines "prefix,province,city,operator". They are
 * unpacked into UNZIP_DIR and imported into the PhoneAttributions table; an imported file is renamed
 * to "finish-..." so that MainActivity's start-up import skips it.
 */
public class PhoneAreaFileHelper {

    public static final String DOWNLOAD_DIR = Constants.ROOT_DIR + "phonearea";
    public static final String UNZIP_DIR = Constants.ROOT_DIR + "phonearea/unzip";

    private static final String FILE_PREFIX = "phone-areainfo-";
    private static final String DONE_PREFIX = "finish-";

    /**
     * Unpacks a downloaded zip, deletes it and imports the files it held.
     */
    public static void unzip(String zipPath) {
        File zip = new File(zipPath);
        try {
            ZipUtils.unzip(zip.getPath(), UNZIP_DIR);
        } catch (IOException e) {
            Logger.error(e);
            return;
        } finally {
            zip.delete();
        }
        File[] files = new File(UNZIP_DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(FILE_PREFIX)) {
                importToDb(file);
            }
        }
    }

    /**
     * Imports one unpacked file: each prefix replaces the row it had, stamped with the file's version
     * and its line number. Lines with fewer than four fields are skipped.
     */
    public static synchronized void importToDb(File file) {
        if (!file.exists()) {
            return;
        }
        Constants.isImportingPhoneArea = true;
        String version = file.getName().substring(FILE_PREFIX.length()).replaceAll("\\D.*$", "");
        List<PhoneAttributions> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            int position = 0;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split(",");
                if (fields.length < 4) {
                    continue;
                }
                LitePal.deleteAll(PhoneAttributions.class, "phone = ?", fields[0]);
                rows.add(new PhoneAttributions(fields[0], fields[1], fields[2], fields[3], version, position++));
            }
            LitePal.saveAll(rows);
            file.renameTo(new File(file.getParentFile(), DONE_PREFIX + file.getName()));
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            Constants.isImportingPhoneArea = false;
        }
    }
}
