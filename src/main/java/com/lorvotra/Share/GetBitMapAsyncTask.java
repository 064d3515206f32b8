/*
 * An AsyncTask over raw Object parameters whose background step, declared to return a Bitmap,
 * returns null.
 */
package com.lorvotra.Share;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class GetBitMapAsyncTask extends AsyncTask {
    @Override
    protected Bitmap doInBackground(Object[] params) {
        return null;
    }
}
