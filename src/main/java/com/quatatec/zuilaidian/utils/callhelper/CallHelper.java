package com.quatatec.zuilaidian.utils.callhelper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.quatatec.zuilaidian.ui.main.bean.ConstactsBean;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.data.db.PhoneNumberBean;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.shared.common.util.ContactsSyncHelper;

/**
 * Loads the phone's contacts, one row per number with the call show and ring set for that number,
 * and hands them to a screen's listener.
 */
public class CallHelper {

    private static final CallHelper INSTANCE = new CallHelper();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CallHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the contacts off the main thread; the listener gets them (or why there are none) on
     * the main thread, unless the screen is closing by then.
     */
    public void addListener(Activity activity, CallHelperListener listener) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            listener.onError("没有读取通讯录的权限，请先开启");
            return;
        }
        executor.execute(() -> {
            List<ConstactsBean> contacts = loadContacts();
            mainHandler.post(() -> {
                if (activity.isFinishing()) {
                    return;
                }
                if (contacts.isEmpty()) {
                    listener.onError("貌似还没找到联系人呢");
                } else {
                    listener.onSuccess(contacts);
                }
            });
        });
    }

    private List<ConstactsBean> loadContacts() {
        ContactsSyncHelper.getInstance().syncContacts();
        List<ConstactsBean> result = new ArrayList<>();
        for (NamePhoneBean number : LitePal.findAll(NamePhoneBean.class)) {
            ConstactsBean bean = new ConstactsBean();
            bean.contactId = String.valueOf(number.getContarct_id());
            bean.contactName = number.getName();
            bean.contactPhone = number.getPhoneNum();
            List<PhoneNumberBean> shows = LitePal.where("phoneNumber = ?", number.getPhoneNum()).find(PhoneNumberBean.class);
            if (!shows.isEmpty()) {
                PhoneNumberBean show = shows.get(0);
                bean.videoName = show.getVideoName();
                bean.videoPath = show.getVideoPath();
                bean.ringToneName = show.getBellName();
                bean.ringUrl = show.getBellPath();
            }
            result.add(bean);
        }
        return result;
    }
}
