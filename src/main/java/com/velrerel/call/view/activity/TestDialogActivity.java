/*
 * Declares a bare Activity whose onCreate only calls the superclass, so no content view is set.
 */
package com.velrerel.call.view.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class TestDialogActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
