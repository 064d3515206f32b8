/*
 * Tells whether a string is null or holds only whitespace, so "  " counts as empty.
 */
package com.lorvotra.Push;

//极光推送用到的工具
public class ExampleUtil {

    //为空或只有空白
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
