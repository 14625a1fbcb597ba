// Stand-in for the maker's statistics SDK (com.quatatec.statistic.AdStatisticUtil): the "floor"
// label an ad slot of a feed is reported under: its position in the list.
package com.quatatec.statistic;

public class AdStatisticUtil {

    public static String getAdFloor(int position) {
        return String.valueOf(position);
    }
}
