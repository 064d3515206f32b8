package com.lorvotra;

public interface OnItemClickListner {
    void onItemLongClick(String file);

    void onItemClick(int position);
}
