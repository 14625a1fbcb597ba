package app.shared.common.util;

import com.velrerel.call.data.db.ContactsBean;

import java.util.Comparator;

/**
 * Orders contacts by their index letter (A-Z); names filed under "#" (digits, symbols) go last.
 */
public class ContactsNameComparator implements Comparator<ContactsBean> {

    @Override
    public int compare(ContactsBean a, ContactsBean b) {
        String la = letter(a);
        String lb = letter(b);
        boolean aOther = "#".equals(la);
        boolean bOther = "#".equals(lb);
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        return la.compareTo(lb);
    }

    private static String letter(ContactsBean bean) {
        String s = bean.getSortLetters();
        return s == null || s.isEmpty() ? "#" : s;
    }
}
