package com.qiniu.android.storage;

import com.qiniu.android.http.Client;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Not a Qiniu SDK class: an entry into the SDK's own form upload (FormUploader, package-private) for
 * a Configuration whose zone is a fixed up host, here the app's server. It leaves out what
 * UploadManager adds around it, the DNS prefetch and the upload-log report, which reach Qiniu's
 * public hosts (uc.qbox.me, up-*.qiniup.com, uplog.qbox.me). Used by app.support.core.util.QiniuUploader.
 */
public final class FixedHostUploader {

    private FixedHostUploader() {
    }

    /**
     * Uploads data, or file when data is null, under key; extraParams ("x:" variables) are sent with
     * those of options. The handler is called on the main thread.
     */
    public static void upload(Configuration config, byte[] data, File file, String key, String token,
                              Map<String, String> extraParams, UpCompletionHandler handler, UploadOptions options) {
        UpToken upToken = UpToken.parse(token);
        if (upToken == null || UpToken.isInvalid(upToken)) {
            handler.complete(key, ResponseInfo.invalidToken("invalid token"), null);
            return;
        }
        UploadOptions opts = options != null ? options : new UploadOptions(new HashMap<String, String>(), null, false, null, null);
        if (extraParams != null && !extraParams.isEmpty()) {
            Map<String, String> params = new HashMap<>(opts.params);
            params.putAll(extraParams);
            opts = new UploadOptions(params, opts.mimeType, opts.checkCrc, opts.progressHandler,
                    opts.cancellationSignal, opts.netReadyHandler);
        }
        Client client = new Client(config.proxy, config.connectTimeout, config.responseTimeout,
                config.urlConverter, config.dns);
        if (data != null) {
            FormUploader.upload(client, config, data, key, upToken, handler, opts);
        } else {
            FormUploader.upload(client, config, file, key, upToken, handler, opts);
        }
    }
}
