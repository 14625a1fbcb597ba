package com.velrerel.call;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.android.internal.telecom.IInCallAdapter;
import com.quatatec.ailaidian.BaseApp;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.data.db.PhoneAttributions;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.service.CallShowService;
import com.velrerel.call.service.PhoneNotificationService;

import app.call.core.config.UserManager;
import app.core.common.call.DialStateManager;
import lib.app.base.view.floatball.FloatBallManager;
import shared.callshow.app.ui.window.OverlayManager;
import shared.callshow.app.util.FlashlightManager;
import shared.call.common.config.GlobalState;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/**
 * Test fixture for the call jobs: the phone's contacts (looked up by number) and call log as a
 * content provider, call-show videos fetched from the stub server, telecom calls whose requests
 * to the system are recorded, and polling of the main looper.
 */
public class CallFixtures extends QueryOnlyProvider {
    /** A contact with a call-show video of its own; the stub server places it in Beijing. */
    public static final String CONTACT = "13800138000";
    public static final String CONTACT_NAME = "张三";
    /** Not a contact; the stub server places it in Shenzhen and has it marked as fraud. */
    public static final String UNKNOWN = "18907551111";

    static final Map<String, String> contacts = new LinkedHashMap<>();
    static final List<Object[]> calls = new ArrayList<>();

    /**
     * The call show set up as a user leaves it: the phone, contacts and overlay permissions granted, a
     * global video and the contact's own video downloaded from the stub server, the contact in
     * the phone book, the contact's prefix in the local region table, no call state left over.
     */
    public static void setUpCallShow() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        installPhoneData();
        addContact(CONTACT, CONTACT_NAME);
        // state kept in static fields by earlier tests of this JVM
        CallShowService.overlayWindow = null;
        ReflectionHelpers.<List<?>>getField(OverlayManager.getInstance(), "windows").clear();
        PhoneNotificationService.serviceRunning = false;
        FlashlightManager.getInstance().release();
        DialStateManager.getInstance().reset();
        ReflectionHelpers.setStaticField(FloatBallManager.class, "instance", null);
        // ButterKnife re-enables clicks through a post that an earlier test may have left unrun
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        GlobalState.simCardId = 0;
        GlobalState.currentCall = null;
        LitePal.deleteAll(PhoneNumberBean.class);
        LitePal.deleteAll(PhoneAttributions.class);
        LitePal.deleteAll(NamePhoneBean.class);
        UserManager.getInstance().setVideoPath(fetchVideo("media/video/v1001.mp4"));
        PhoneNumberBean own = new PhoneNumberBean();
        own.phoneNumber = CONTACT;
        own.videoPath = fetchVideo("media/video/v1002.mp4");
        own.videoName = "v1002.mp4";
        own.save();
        new PhoneAttributions("1380013", "北京", "北京", "移动", "1", 0).save();
    }

    /** Registers the contacts and call log providers, both empty. */
    public static void installPhoneData() {
        contacts.clear();
        calls.clear();
        Robolectric.setupContentProvider(CallFixtures.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallFixtures.class, CallLog.AUTHORITY);
    }

    public static void addContact(String number, String name) {
        contacts.put(number, name);
    }

    /** Add newest first: the app asks for "date DESC". */
    public static void addCall(String number, String cachedName, long date, int type) {
        calls.add(new Object[]{cachedName, number, date, type});
    }

    /** Downloads a video of the stub server (path like "media/video/v1001.mp4") into the app's files. */
    public static String fetchVideo(String path) throws Exception {
        File file = new File(BaseApp.getContext().getFilesDir(), new File(path).getName());
        try (InputStream in = new URL(StubServer.start() + path).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getAbsolutePath();
    }

    /**
     * The system reports a ringing call from number: PhoneStateReceiver gets PHONE_STATE and starts
     * CallShowService, which is then run with the intent it was started with.
     */
    public static ServiceController<CallShowService> ring(String number) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            if (started == null) {
                throw new AssertionError("CallShowService was not started");
            }
        } while (!CallShowService.class.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildService(CallShowService.class, started).create().startCommand(0, 1);
    }

    /** Lays the list out and clicks the view childId (or the row itself when 0) at position. */
    public static void clickRow(RecyclerView list, int position, int childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A telecom call from/to number in state; each request it sends to telecom is added to log. */
    public static Call newCall(String number, int state, final List<String> log) {
        IInCallAdapter telecom = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(log, args);
                    }
                    String entry = method.getName();
                    if (method.getName().equals("playDtmfTone")) {
                        entry += " " + args[1];
                    }
                    log.add(entry);
                    return null;
                });
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "call-" + number),
                ClassParameter.from(InCallAdapter.class, new InCallAdapter(telecom)),
                ClassParameter.from(int.class, state),
                ClassParameter.from(String.class, BaseApp.getContext().getPackageName()),
                ClassParameter.from(int.class, 29));
        Call.Details details = Shadow.newInstanceOf(Call.Details.class);
        ReflectionHelpers.setField(details, "mHandle", Uri.fromParts("tel", number, null));
        shadowOf(call).setDetails(details);
        shadowOf(call).setState(state);
        return call;
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow needs a class SDK 35 lacks; the in-call
     * screen only reads the wallpaper (none set here) as its background.
     */
    @Implements(WallpaperManager.class)
    public static class NoWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
            for (Object[] call : calls) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case CallLog.Calls.CACHED_NAME: row[i] = call[0]; break;
                        case CallLog.Calls.NUMBER: row[i] = call[1]; break;
                        case CallLog.Calls.DATE: row[i] = call[2]; break;
                        case CallLog.Calls.TYPE: row[i] = call[3]; break;
                        default: break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        // PhoneLookup: .../phone_lookup/<number>
        String name = uri.getPathSegments().contains("phone_lookup") ? contacts.get(uri.getLastPathSegment()) : null;
        if (name != null) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = ContactsContract.PhoneLookup._ID.equals(projection[i]) ? 1L : name;
            }
            cursor.addRow(row);
        }
        return cursor;
    }
}
