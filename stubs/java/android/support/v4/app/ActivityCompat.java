// Stand-in for ActivityCompat (android.support.v4.app): takes the place of support-v4 r7's class of the same name
// (a module class wins over the jar), since r7 lacks checkSelfPermission. Keeps startActivities, which r7's own
// TaskStackBuilder calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

public class ActivityCompat {

    // 本进程是否有该权限：PERMISSION_GRANTED 或 PERMISSION_DENIED
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }
}
