// Stand-in for JPush's JPushInterface (cn.jpush.android.api), a push service not served here:
// init does nothing else; alias and tags are answered as set (responseCode 0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        // Answers at once on the caller's thread. JPush answers later, after its server replies.
        callback.gotResult(0, alias, tags);
    }
}
