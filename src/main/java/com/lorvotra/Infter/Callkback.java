/*
 * Single-method listener that reports one boolean flag back to its caller.
 */
package com.lorvotra.Infter;

//查看图片弹窗回调
public interface Callkback {
    void get(boolean flag);
}
