/*
 * Caches the pin image, title text and divider views of one POI list row, so getView avoids
 * repeated view lookups.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PoiViewHolder {
    final PoiListAdapter owner;
    public ImageView mPin = null;
    public TextView mTitle = null;
    public View mLine = null;

    PoiViewHolder(PoiListAdapter outer) {
        owner = outer;
        mPin = null;
        mTitle = null;
        mLine = null;
    }
}
