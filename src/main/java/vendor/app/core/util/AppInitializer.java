package vendor.app.core.util;

import java.io.File;

import app.call.core.config.Constants;

/**
 * Start-up work of the main screen: makes the app's own folders that downloads, recordings and the
 * editor write into.
 */
public class AppInitializer {

    public static void init() {
        String[] dirs = {Constants.VIDEO_DIR, Constants.RING_DIR, Constants.AVATAR_DIR, Constants.CALL_BTN_DIR,
                Constants.THEME_ROOT_DIR, Constants.MARGINAL_FLASH_DIR, Constants.DOWNLOAD_DIR,
                Constants.RULE_FILE_DIR, Constants.LOCAL_VIDEO_PATH, Constants.TEMP_VIDEO_DIR};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
