// Stand-in for WeChat's IWXAPI (com.tencent.mm.sdk.openapi), a sign-in, share and pay service not served here.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
