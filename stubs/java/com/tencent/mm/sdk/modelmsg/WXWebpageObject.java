// Stand-in for WeChat's WXWebpageObject (com.tencent.mm.sdk.modelmsg), a shared web page; not served here.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
