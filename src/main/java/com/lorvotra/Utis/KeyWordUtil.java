/*
 * Colors every non-overlapping occurrence of a keyword in a text, searching from left to right.
 */
package com.lorvotra.Utis;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

//搜索关键字高亮
public class KeyWordUtil {

    /**
     * @param color   高亮颜色
     * @param text    文字
     * @param keyword 关键字
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // Without this check, an empty keyword would match at the same index forever.
        if (keyword == null || keyword.length() == 0) {
            return s;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            int end = start + keyword.length();
            s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming at end keeps matches from overlapping: in "aaa", the keyword "aa" colors
            // only the first two letters.
            start = text.indexOf(keyword, end);
        }
        return s;
    }
}
