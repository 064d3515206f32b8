// Stand-in for the QQ SDK's UiError (com.tencent.tauth), a sign-in and share service not served here.
package com.tencent.tauth;

public class UiError {
}
