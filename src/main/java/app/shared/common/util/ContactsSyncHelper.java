package app.shared.common.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.quatatec.ailaidian.BaseApp;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.NamePhoneBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Copies the phone's contacts into the local tables: one ContactsBean per contact (all its
 * numbers, index letter) and one NamePhoneBean per number. Per-number call shows
 * (PhoneNumberBean) are keyed by number and contact id and are left as they are.
 */
public class ContactsSyncHelper {

    /** First characters of the pinyin groups A..Z in Chinese collation order (no I, U, V groups). */
    private static final String HAN_BOUNDARIES = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String HAN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private static volatile ContactsSyncHelper instance;

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public static ContactsSyncHelper getInstance() {
        if (instance == null) {
            synchronized (ContactsSyncHelper.class) {
                if (instance == null) {
                    instance = new ContactsSyncHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Rewrites both tables from the contacts provider. Without the contacts permission, or when
     * the provider gives nothing, the stored rows stay.
     */
    public synchronized void syncContacts() {
        ContentResolver resolver = BaseApp.getContext().getContentResolver();
        Cursor cursor;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
        } catch (SecurityException e) {
            return;
        }
        if (cursor == null) {
            return;
        }
        Map<Long, ContactsBean> contacts = new LinkedHashMap<>();
        List<NamePhoneBean> numbers = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                number = number.replace(" ", "").replace("-", "");
                if (TextUtils.isEmpty(name)) {
                    name = number;
                }
                ContactsBean contact = contacts.get(contactId);
                if (contact == null) {
                    contact = new ContactsBean(contactId, name, new ArrayList<String>(), getSortLetter(name));
                    contacts.put(contactId, contact);
                }
                if (contact.getPhoneNumber().contains(number)) {
                    continue;
                }
                contact.getPhoneNumber().add(number);

                NamePhoneBean bean = new NamePhoneBean();
                bean.setName(name);
                bean.setPhoneNum(number);
                bean.setContarct_id(contactId);
                bean.setSortLetters(contact.getSortLetters());
                numbers.add(bean);
            }
        } finally {
            cursor.close();
        }
        LitePal.deleteAll(ContactsBean.class);
        LitePal.deleteAll(NamePhoneBean.class);
        LitePal.saveAll(contacts.values());
        LitePal.saveAll(numbers);
    }

    /**
     * Index letter of a name: its first Latin letter upper-cased, the pinyin initial of a leading
     * Chinese character, else "#".
     */
    private String getSortLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char first = name.charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(Character.toUpperCase(first));
        }
        if (first >= '\u4e00' && first <= '\u9fa5') {
            String s = String.valueOf(first);
            for (int i = HAN_BOUNDARIES.length() - 1; i >= 0; i--) {
                if (collator.compare(s, String.valueOf(HAN_BOUNDARIES.charAt(i))) >= 0) {
                    return String.valueOf(HAN_LETTERS.charAt(i));
                }
            }
        }
        return "#";
    }
}
