/*
 * Extends CheckBase with a vendor permission service, found by name through the hidden
 * ServiceManager. checkPermission maps each operation code to a bit mask and sends it, with this
 * process's uid and pid, in one binder transaction. The reply becomes -1, 1 or 0. A 0 means no
 * answer, and then CheckBase is asked as well. Its result wins unless it is unsupported. A few
 * codes use preference flags instead of the service.
 */
package com.velrerel.accessibility.permissioncheck;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;

import com.velrerel.accessibility.util.preference.PreferencesUtils;

public class CheckHuawei extends CheckBase {
    /**
     * Stays null before KitKat or when the lookup fails. transactHoldService then returns 0 for
     * every mask, which sends every query to CheckBase.
     */
    public IBinder holdService;
    /**
     * Unlike the base context, this is kept on every version.
     */
    public Context context2;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckHuawei(Context context) {
        super(context);
        this.context2 = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                holdService = (IBinder) Class.forName("android.os.ServiceManager").getMethod(
                        "getService", String.class).invoke(null,
                        "com.huawei.permissionmanager.service.holdservice");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A stored flag rather than a system query: false gives -1 and true gives 0.
     */
    private int isZenAutoStartAllowed() {
        return !PreferencesUtils.getInstance(context2).getBoolean("zen_permission_auto_start",
                false) ? STATUS_DENIED : 0;
    }

    /**
     * The parcel must be written as interface token, uid, pid, mask and then a null string, in
     * that order. readException must come before readInt, so that a remote error is thrown and not
     * read as the result.
     */
    private int transactHoldService(int mask) {
        if (holdService != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                int result;
                data.writeInterfaceToken("com.huawei.permission.IHoldService");
                data.writeInt(android.os.Process.myUid());
                data.writeInt(android.os.Process.myPid());
                data.writeInt(mask);
                data.writeString(null);

                holdService.transact(7, data, reply, 0);
                reply.readException();
                result = reply.readInt();
                // Reply 2 gives -1 and reply 3 gives 1. Any other reply gives 0, which leaves the
                // decision to the base check.
                switch (result) {
                    case 2:
                        result = STATUS_DENIED;
                        break;
                    case 3:
                        result = 1;
                        break;
                    default:
                        return 0;
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a remote error raised by readException, gives -2. That
                // bypasses the base fallback.
                return STATUS_UNSUPPORTED;
            } finally {
                // Runs on every path, so both pooled parcels are always returned.
                data.recycle();
                reply.recycle();
            }
        }
        return STATUS_GRANTED;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int checkPermission(int code) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return STATUS_GRANTED;
        }

        int result = 0;
        switch (code) {
            case OP_CODE_18:
                result = transactHoldService(4);
                break;
            case OP_CODE_4:
                result = isZenAutoStartAllowed();
                break;
            case OP_CODE_1_ALT:
                result = transactHoldService(PermissionFlags.FLAG_16);
                break;
            case OP_CODE_100:
                if (!isBackgroundStartAllowed(context2)) {
                    result = STATUS_DENIED;
                }
                break;
            case 7:
                result = transactHoldService(PermissionFlags.FLAG_33554432);
                break;
            case OP_CODE_32:
                if (!isScreenLockDisplayAllowed(context2)) {
                    result = STATUS_DENIED;
                }
                break;
            case OP_CHANGE_WIFI_STATE:
                // From M onward these codes leave result at 0, so only the base check answers.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    result = transactHoldService(PermissionFlags.FLAG_2097152);
                }
                break;
            case OP_BLUETOOTH:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    result = transactHoldService(PermissionFlags.FLAG_8388608);
                }
                break;
            case OP_GET_ACCOUNTS:
                // Returned before the fallback, so the base GET_ACCOUNTS check is never consulted
                // here.
                return STATUS_GRANTED;
            case OP_CODE_13:
                result = transactHoldService(PermissionFlags.FLAG_262144);
                break;
            case OP_WRITE_CALL_LOG:
                result = transactHoldService(PermissionFlags.FLAG_32768);
                break;
            case OP_SEND_SMS:
                result = transactHoldService(PermissionFlags.FLAG_32);
                break;
            case OP_READ_SMS:
                result = transactHoldService(4);
                break;
            case OP_CALL_PHONE:
                result = transactHoldService(PermissionFlags.FLAG_64);
                break;
            case OP_READ_CALL_LOG:
                result = transactHoldService(PermissionFlags.FLAG_2);
                break;
            case OP_READ_CONTACTS:
                result = transactHoldService(1);
                break;
            case OP_READ_CALENDAR:
            case OP_WRITE_CALENDAR:
                result = transactHoldService(2048);
                break;
            case OP_CODE_22:
                result = transactHoldService(PermissionFlags.FLAG_16384);
                break;
            case OP_CODE_23:
                result = transactHoldService(PermissionFlags.FLAG_131072);
                break;
            case OP_CAMERA:
                result = transactHoldService(1024);
                break;
            case OP_RECORD_AUDIO:
                result = transactHoldService(PermissionFlags.FLAG_128);
                break;
            case OP_CODE_20:
                result = transactHoldService(PermissionFlags.FLAG_8192);
                break;
            case OP_INSTALL_SHORTCUT:
                result = transactHoldService(PermissionFlags.FLAG_16777216);
                break;
            case OP_ACCESS_FINE_LOCATION:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    result = transactHoldService(8);
                }
                break;
        }

        // Codes the base class does not support, such as 4, 32 and 100, keep this class's 0. Any
        // code without a case here leaves result at 0 and defers wholly to CheckBase.
        if (result == 0) {
            int superResult = super.checkPermission(code);
            if (superResult != STATUS_UNSUPPORTED) {
                return superResult;
            }
        }
        // A reply of 3 reaches here as 1, which equals neither STATUS_GRANTED nor STATUS_DENIED.
        return result;
    }
}
