/*
 * Chrome client for CustomWebViewActivity: it hides the activity's spinner when loading ends,
 * opens an image picker for page file inputs, and leaves the other callbacks, including the prompt
 * bridge, to the wrapper.
 */
package com.velrerel.call.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebViewChromeClient extends CustomWebViewActivity.WebChromeClientWrapper {
    public final CustomWebViewActivity activity;

    public CustomWebViewChromeClient(CustomWebViewActivity activity, WebChromeClient delegate) {
        // The wrapper is an inner class of the activity, so its constructor needs the activity as
        // the enclosing instance.
        activity.super(delegate);
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback is stored on the activity, and onActivityResult completes it with the
        // picked Uri or null.
        activity.mUploadMessage = filePathCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), CustomWebViewActivity.FILECHOOSER_RESULTCODE);
        // Returning true promises the WebView that filePathCallback will be called later.
        return true; // This is WebChromeClient's return value
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Only full progress hides the spinner, and progress is not forwarded to delegate.
        if (newProgress == 100) {
            this.activity.setLoadingState(false);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.activity.setLoadingState(false);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        // Both overloads drop acceptType and capture and reuse the single-argument form.
        openFileChooser(filePathCallback);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        openFileChooser(filePathCallback);
    }


}
