package app.support.core.util;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.FixedHostUploader;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import app.call.core.net.ApiClient;

import java.io.File;
import java.util.Map;

/**
 * Qiniu form uploads of the user's videos and covers, with the keys and tokens from getUploadKey.
 * The up host is the app's server (ApiClient.BASE_URL), which takes uploads the way Qiniu does.
 * The handler is called on the main thread.
 */
public class QiniuUploader {

    private static Configuration configuration;

    private static synchronized Configuration configuration() {
        if (configuration == null) {
            Uri server = Uri.parse(ApiClient.BASE_URL);
            String host = server.getPort() > 0 ? server.getHost() + ":" + server.getPort() : server.getHost();
            configuration = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps("https".equals(server.getScheme()))
                    .build();
        }
        return configuration;
    }

    public static void uploadFile(String path, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        FixedHostUploader.upload(configuration(), null, new File(path), key, token, null, handler, options);
    }

    /** params: "x:" variables sent besides those of options. */
    public static void uploadData(byte[] data, String key, String token, Map<String, String> params,
                                  UpCompletionHandler handler, UploadOptions options) {
        FixedHostUploader.upload(configuration(), data, null, key, token, params, handler, options);
    }
}
