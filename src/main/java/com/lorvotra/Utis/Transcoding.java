/*
 * Converts between text and backslash-u escapes: stringToUnicode escapes each UTF-16 unit at or
 * above 128, and unicodeToString turns each escape back into one char.
 */
package com.lorvotra.Utis;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//转码：接口里的名字以 \\uXXXX 形式传递
public class Transcoding {

    // \\uXXXX 转成汉字，其余字符不变
    public static String unicodeToString(String str) {
        // Needs exactly four hex digits after backslash-u; a shorter run stays as typed.
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement keeps a decoded "$" or backslash from being read as a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    // 非ASCII字符转成 \\uXXXX
    public static String stringToUnicode(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
