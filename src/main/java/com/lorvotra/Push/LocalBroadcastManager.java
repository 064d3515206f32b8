/*
 * Thin wrapper that only forwards receiver registration and removal to the support library's
 * in-app broadcast manager.
 */
package com.lorvotra.Push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

//本地广播：交给 support 包的 LocalBroadcastManager
public class LocalBroadcastManager {

    private final android.support.v4.content.LocalBroadcastManager manager;

    private LocalBroadcastManager(Context context) {
        manager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    /**
     * Builds a new wrapper on each call, but the support getInstance returns one shared instance
     * per process, so a receiver registered through one wrapper can be unregistered through
     * another.
     */
    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
