/*
 * Caches one row's child views so getView can bind a recycled row without calling findViewById
 * again.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
   public ImageView mItemCheck;
   /**
    * Divider under the row, hidden on the last row.
    */
   public View mItemLine;
   public TextView mItemTitle;
   final RouteListAdapter adapter;

   ViewHolder(RouteListAdapter adapter) {
      this.adapter = adapter;
      this.mItemTitle = null;
      this.mItemCheck = null;
      this.mItemLine = null;
   }
}
