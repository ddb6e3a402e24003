// Stand-in for com.ta.utdid2.android.utils.StringUtils of Alibaba's UTDID jar, which no registry serves.
package com.ta.utdid2.android.utils;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
