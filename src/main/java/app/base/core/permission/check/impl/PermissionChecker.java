package app.base.core.permission.check.impl;

import android.content.Context;

import com.velrerel.accessibility.check.Checker;

/**
 * The app's checker for the engine's permission types: checkPermission(PermissionType value)
 * gives 0 when granted.
 */
public class PermissionChecker extends Checker {

    public PermissionChecker(Context context) {
        super(context);
    }
}
