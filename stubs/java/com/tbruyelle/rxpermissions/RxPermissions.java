// Stand-in for RxPermissions (com.tbruyelle.rxpermissions), not served here: on subscription, request(...) asks the
// platform for the permissions the activity does not hold yet (Activity.requestPermissions) and emits whether it held
// all of them.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> missing = new ArrayList<String>();
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (!missing.isEmpty()) {
                    activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
                }
                // Any missing permission gives false at once; RxPermissions awaits the user's
                // answer.
                return missing.isEmpty();
            }
        });
    }
}
