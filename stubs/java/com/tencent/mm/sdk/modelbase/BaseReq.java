// Stand-in for WeChat's BaseReq (com.tencent.mm.sdk.modelbase), the base of the requests IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
