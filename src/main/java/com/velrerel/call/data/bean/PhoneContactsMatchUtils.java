/*
 * Filters call-log entries or local contacts against a keyword and records where each hit lies so
 * it can be highlighted. check() picks the path: type 3 queries the contacts table through LitePal
 * and builds new CalllogBean results, type 1 matches digits inside phone numbers, and any other
 * type runs a staged pinyin match. The number and pinyin paths make no copies. They write
 * highlight positions and a match type onto the input beans and return those same objects, so a
 * search changes the caller's list.
 */
package com.velrerel.call.data.bean;

import android.text.TextUtils;

import com.velrerel.call.data.db.ContactsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class PhoneContactsMatchUtils {

    public static PhoneContactsMatchUtils instance = null;

    public static PhoneContactsMatchUtils getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops a thread that waited on the lock from creating a second instance.
        if (instance == null) {
            synchronized (PhoneContactsMatchUtils.class) {
                if (instance == null) {
                    instance = new PhoneContactsMatchUtils();
                }
            }
        }
        return instance;
    }

    //type 3: 按姓名查询本地联系人  1: 按号码匹配  其他: 按拼音匹配
    public List<CalllogBean> check(int type, List<CalllogBean> beans, String keyword) {

        // For type 3 the beans argument is ignored, and results come only from the database.
        List<CalllogBean> result_List = new ArrayList<>();
        if (type == 3) {
            // The keyword sits between % signs, so names containing it anywhere match. Because it
            // is bound as a parameter, quotes in it are not read as SQL, but % or _ inside it
            // still act as wildcards.
            List<ContactsBean> mylist = LitePal.where("name like ?", "%" + keyword + "%").find(ContactsBean.class);
            for (ContactsBean bean : mylist) {
                CalllogBean myBean = new CalllogBean();
                // Both sides are lowercased with Locale.ROOT, so the index is found regardless of
                // case. For the name "Alice" and keyword "li", the span runs from 1 to an
                // exclusive end of 3.
                int nameLightStart = bean.getName().toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
                int nameLightEnd = keyword.length() + nameLightStart;
                myBean.setNameLightStart(nameLightStart);
                myBean.setNamLightEnd(nameLightEnd);
                myBean.setName(bean.getName());
                myBean.setContarct_id(bean.getContarct_id());
                myBean.setSortLetters(bean.getSortLetters());
                myBean.setMatchType(0);
                result_List.add(myBean);
            }
            return result_List;


        } else if (type == 1) {
            return findDataByNumber(beans, keyword);
        } else {
            return findDataByEN(beans, keyword);
        }
    }


    /**
     * 数字
     */
    private List<CalllogBean> findDataByNumber(List<CalllogBean> bus, String value) {
        List<CalllogBean> result_List = new ArrayList<>();

        for (int i = 0; i < bus.size(); i++) {
            // The substring test is case-sensitive. An empty value matches every entry, with both
            // start and end at 0.
            if (bus.get(i).getPhoneNum().contains(value)) {
                CalllogBean dbBeans = bus.get(i);
                // Only the first occurrence is highlighted. For "13800138000" and "800" the span
                // is 2 to 5, even though "800" appears again at 7.
                int matchStart = bus.get(i).getPhoneNum().indexOf(value);
                int matchEnd = value.length() + matchStart;
                dbBeans.setNumberLightStart(matchStart);
                dbBeans.setNumberLightEnd(matchEnd);
                dbBeans.setMatchType(1);
                result_List.add(dbBeans);

            }
        }

        return result_List;

    }

    /**
     * 拼音
     */
    private List<CalllogBean> findDataByEN(List<CalllogBean> bus, String keyWord) {

        List<CalllogBean> result_List = new ArrayList<>();
        boolean addlist = false;
        // The keyword is upper-cased with the default locale, and contains, startsWith and equals
        // compare case-sensitively, so only upper-case pinyin strings can match.
        keyWord = keyWord.toUpperCase();
        int inputLength = keyWord.length();
        // charAt(0) throws on an empty keyword, so callers must pass at least one character.
        String inputStart = (keyWord.charAt(0) + "");
        for (int i = 0; i < bus.size(); i++) {
            CalllogBean dbBeans = bus.get(i);
            // Reset for each entry. Every stage stops at its first hit, and later stages run only
            // while this is false, so each bean is added at most once and results keep the input
            // order.
            addlist = false;
            if (!dbBeans.getMatchPinYIn().contains(keyWord)) {
                // Stage one: the first list item that begins with the keyword is highlighted as
                // one position. For [ZHANG, SAN] and SA, the span is 1 to 2.
                for (int j = 0; j < dbBeans.getNamePinYinList().size(); j++) {
                    String pinyinItem = dbBeans.getNamePinYinList().get(j);
                    if (!TextUtils.isEmpty(pinyinItem) && pinyinItem.startsWith(keyWord)) {
                        dbBeans.setNameLightStart(j);
                        dbBeans.setNamLightEnd(j + 1);
                        dbBeans.setMatchType(0);
                        result_List.add(dbBeans);
                        addlist = true;
                        break;
                    }
                }


                if (!addlist) {
                    // Stage two: find the first j whose items joined from j onward begin with the
                    // keyword. Then extend the end item by item until the summed lengths reach the
                    // keyword length. For [ZHANG, SAN] and ZHANGS, lengths 5 then 8 pass 6 at k 1,
                    // giving 0 to 2. The suffix is never shorter than the keyword, so an end is
                    // always set.
                    if (!TextUtils.isEmpty(dbBeans.getNamePinYin()) && dbBeans.getNamePinYin().contains(keyWord)) {
                        for (int j = 0; j < dbBeans.getNamePinYinList().size(); j++) {
                            StringBuilder itemString = new StringBuilder();
                            for (int k = j; k < dbBeans.getNamePinYinList().size(); k++) {
                                String pinyinItem1 = dbBeans.getNamePinYinList().get(k);
                                itemString.append(pinyinItem1);
                            }
                            if (itemString.toString().startsWith(keyWord)) {
                                dbBeans.setNameLightStart(j);
                                int hasKey = 0;
                                for (int k = j; k < dbBeans.getNamePinYinList().size(); k++) {
                                    String itemstr = dbBeans.getNamePinYinList().get(k);
                                    hasKey += itemstr.length();
                                    if (hasKey >= inputLength) {
                                        dbBeans.setNamLightEnd(k + 1);
                                        break;
                                    }
                                }
                                dbBeans.setMatchType(0);
                                result_List.add(dbBeans);
                                addlist = true;
                                break;
                            }
                        }
                    }

                    // Stage three needs at least three items and runs only for j below size minus
                    // 2, so two items always follow j. It mixes whole list items with single
                    // characters of getMatchPinYIn(), treating an index into that string as the
                    // same position as a list index.
                    if (!addlist && dbBeans.getNamePinYinList().size() > 2) {

                        for (int j = 0; j < dbBeans.getNamePinYinList().size(); j++) {
                            StringBuilder item2String = new StringBuilder();
                            item2String.append(dbBeans.getNamePinYinList().get(j));

                            if (j < dbBeans.getNamePinYinList().size() - 2) {
                                // Item j whole, then characters from j+1, checked for an exact
                                // match after each one. For [LI, XIAO, MING], match string LXM and
                                // keyword LIXM, the string grows to LIXM at k 2, giving 0 to 3.
                                for (int k = j + 1; k < dbBeans.getMatchPinYIn().length(); k++) {
                                    item2String.append(dbBeans.getMatchPinYIn().charAt(k));
                                    if (item2String.toString().equals(keyWord)) {
                                        result_List.add(dbBeans);
                                        dbBeans.setMatchType(0);
                                        dbBeans.setNameLightStart(j);
                                        dbBeans.setNamLightEnd(k + 1);
                                        addlist = true;
                                        break;
                                    }
                                }
                            }
                            if (addlist)
                                break;


                            StringBuilder item3String = new StringBuilder();
                            for (int k = 0; k <= j; k++) {
                                item3String.append(dbBeans.getNamePinYinList().get(k));
                            }

                            if (j < dbBeans.getNamePinYinList().size() - 2) {
                                for (int k = j + 1; k < dbBeans.getMatchPinYIn().length(); k++) {
                                    item3String.append(dbBeans.getMatchPinYIn().charAt(k));
                                    if (item3String.toString().equals(keyWord)) {

                                        dbBeans.setNameLightStart(j);
                                        dbBeans.setNamLightEnd(k + 1);
                                        dbBeans.setMatchType(0);
                                        result_List.add(dbBeans);
                                        addlist = true;
                                        break;
                                    }
                                }
                            }
                            if (addlist)
                                break;


                            if (j < dbBeans.getNamePinYinList().size() - 2) {
                                StringBuilder item4String = new StringBuilder();
                                item4String.append(dbBeans.getNamePinYinList().get(j));
                                // Item j joined with each following whole item k, then characters
                                // from k+1. For [OU, YANG, XIAO, MING], match string OYXM and
                                // keyword OUYANGXM, j 0 and k 1 build OUYANG, then reach OUYANGXM
                                // at l 3, giving 0 to 4.
                                for (int k = j + 1; k < dbBeans.getNamePinYinList().size(); k++) {
                                    item4String.append(dbBeans.getNamePinYinList().get(k));
                                    StringBuilder item5String = new StringBuilder();
                                    item5String.append(item4String.toString());
                                    if (j < dbBeans.getNamePinYinList().size() - 2) {
                                        for (int l = k + 1; l < dbBeans.getMatchPinYIn().length(); l++) {
                                            item5String.append(dbBeans.getMatchPinYIn().charAt(l));
                                            if (item5String.toString().equals(keyWord)) {
                                                dbBeans.setNameLightStart(j);
                                                dbBeans.setNamLightEnd(l + 1);
                                                dbBeans.setMatchType(0);
                                                result_List.add(dbBeans);
                                                addlist = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (addlist)
                                        break;
                                }
                            }

                            if (addlist)
                                break;

                        }
                    }
                }

            } else {
                // Direct hit: the start is the keyword's first index in getMatchPinYIn(), and the
                // end is that index plus the keyword length. For match string LXM and keyword XM,
                // the span is 1 to 3.
                dbBeans.setNameLightStart(dbBeans.getMatchPinYIn().indexOf(keyWord));
                dbBeans.setNamLightEnd(dbBeans.getMatchPinYIn().indexOf(keyWord) + inputLength);
                dbBeans.setMatchType(0);
                result_List.add(dbBeans);
            }
        }

        return result_List;
    }


}
