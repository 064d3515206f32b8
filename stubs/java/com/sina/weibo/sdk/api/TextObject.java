// Stand-in for Weibo's TextObject (com.sina.weibo.sdk.api), the text of a shared message; not served here.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
