/*
 * Single-method listener with no arguments; implementations decide what happens when it fires.
 */
package com.lorvotra.Infter;

//收起筛选列表回调
public interface ShowCallBack {
    void get();
}
