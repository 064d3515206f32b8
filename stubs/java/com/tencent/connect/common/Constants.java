// Stand-in for the QQ SDK's Constants (com.tencent.connect.common), a sign-in and share service not
// served here: the request and result codes the code compares, with the values it spells out elsewhere.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_API = 10100;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int REQUEST_OLD_SHARE = 11103;
}
