/*
 * Strips code points in the common emoji blocks, plus joiner, variation and keycap marks, from a
 * string, walking it by code point.
 */
package com.brarilio.agent.app.utils;

/**
 * Drops emoji from typed text and keeps everything else.
 */
public class CharFilter {

    private CharFilter() {
    }

    public static String filterCharToNormal(String source) {
        StringBuilder sb = new StringBuilder(source.length());
        // Stepping by charCount keeps surrogate pairs together: U+1F600 is read as one code point
        // and dropped whole.
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (!isEmoji(cp)) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27FF)
                || cp == 0xFE0F || cp == 0x200D || cp == 0x20E3;
    }
}
