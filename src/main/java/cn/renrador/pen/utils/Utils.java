package cn.renrador.pen.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Utils {

    /**
     * The MAC address with its bytes in the other order: "11:22:33:44:55:66" gives
     * "66:55:44:33:22:11".
     */
    public static String reverseMac(String mac) {
        List<String> parts = Arrays.asList(mac.split(":"));
        Collections.reverse(parts);
        return TextUtils.join(":", parts);
    }
}
