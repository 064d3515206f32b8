/*
 * Callback for item taps, which pass a position, and long presses, which pass a File.
 */
package com.lorvotra.Activity;

import java.io.File;

public interface OnupdataClickListner {
    void onItemClick(int position );

    void onItemLongClick(File file);
}
