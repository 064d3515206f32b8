// Stand-in for Weibo's WeiboMultiMessage (com.sina.weibo.sdk.api), a shared message; not served here.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
