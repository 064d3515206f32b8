/*
 * Single-method listener that returns the chosen text as one String.
 */
package com.lorvotra.Infter;

//裁判筛选选中回调，返回选中的内容
public interface RefereeCallback {
    void get(String s);
}
