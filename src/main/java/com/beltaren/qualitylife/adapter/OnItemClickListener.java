/*
 * Callback told the list position of an item the user selected.
 */
package com.beltaren.qualitylife.adapter;

public interface OnItemClickListener {

    void onItemClick(int position);

}
