/*
 * Caches the views of one remove-list row: the check image in mPin, the title, the divider, and an
 * empty box that RemoveListAdapter hides when the row is first created.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//Remove ViewHolder
class RemoveViewHolder {
    final RemoveListAdapter owner;
    public LinearLayout mEmptyLayout = null;
    public ImageView mPin = null;
    public TextView mTitle = null;
    public View mLine = null;

    RemoveViewHolder(RemoveListAdapter outer) {
        owner = outer;
        mEmptyLayout = null;
        mPin = null;
        mTitle = null;
        mLine = null;
    }
}
