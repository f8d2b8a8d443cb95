package com.zendeno.live.util;

import java.nio.charset.Charset;

/**
 * Pinyin of a name's first character, as its initial letter: a Chinese character by the GB2312
 * code ranges of the initials (first-level characters are ordered by pinyin), a Latin letter as
 * it is, anything else "#".
 */
public class CharacterParser {
    private static final int[] BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689,
            54481, 55290};
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String convert(String text) {
        if (text == null || text.isEmpty()) return "#";
        char c = text.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) return String.valueOf(c).toLowerCase();
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length == 2) {
            int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
            for (int i = 0; i < INITIALS.length(); i++) {
                if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) return String.valueOf(INITIALS.charAt(i));
            }
        }
        return "#";
    }
}
