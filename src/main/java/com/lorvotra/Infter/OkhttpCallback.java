package com.lorvotra.Infter;

//网络请求回调
public interface OkhttpCallback {
    //请求成功，返回内容
    void onCG(String data);

    //请求失败
    void onCW();
}
