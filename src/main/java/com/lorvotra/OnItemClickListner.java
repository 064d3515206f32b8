package com.lorvotra;

/**
 * A long press passes text, and a plain click passes only the item position.
 */
public interface OnItemClickListner {
    void onItemLongClick(String text);

    void onItemClick(int position);
}
