/*
 * Single-method listener that returns the chosen text and its list position.
 */
package com.lorvotra.Infter;

//门票类型选中回调，返回类型名和位置
public interface ReserveCallback {
    void get(String content, int index);
}
