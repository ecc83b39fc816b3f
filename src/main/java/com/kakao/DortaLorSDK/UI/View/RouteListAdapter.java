/*
 * Feeds the route-option rows to the panel's ListView. It recycles row views through a holder
 * stored on each view's tag. Each row shows the option title, a selected or unselected check image
 * from the SDK image pool, and a divider line that is hidden on the last row. Selection and row
 * count for the divider are read from the owning view's item list, not from this adapter's own
 * copy.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.KNImagePool;
import com.kakao.DortaLorSDK.KNSdkInstance;

import java.util.ArrayList;

class RouteListAdapter extends BaseAdapter {
   private ArrayList<RouteOptionItem> items;
   private LayoutInflater inflater = null;
   /**
    * Reassigned on every getView call; it only points at the holder of the row being bound.
    */
   private ViewHolder holder;
   final KNNaviViewComponent_AnotherRouteSettingView routeSettingView;

   public RouteListAdapter(KNNaviViewComponent_AnotherRouteSettingView routeSettingView) {
      this.routeSettingView = routeSettingView;
      this.items = null;
      this.holder = null;
      this.inflater = LayoutInflater.from(routeSettingView.getContext());
   }

   private void clear() {
      this.inflater = null;
      this.items = null;
      this.holder = null;
   }

   public int getCount() {
      int count;
      // Reports zero rows until setItem has been called.
      if(this.items != null) {
         count = this.items.size();
      } else {
         count = 0;
      }

      return count;
   }

   public RouteOptionItem getItem(int position) {
      return this.items.get(position);
   }

   public long getItemId(int position) {
      return position;
   }

   /**
    * Returns the first checked row, or 0 when none is checked.
    */
   public int getSelectPosition() {
      int selected = 0;

      for(int i = 0; i < this.routeSettingView.items.size(); ++i) {
         if(this.routeSettingView.items.get(i).mCheck) {
            selected = i;
            break;
         }
      }

      return selected;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      RouteOptionItem item = this.getItem(position);
      String imageName;
      if(convertView == null) {
         // First use of a row view: inflate it once, look up its children and keep them on the tag
         // so recycled views skip the lookups.
         this.holder = new ViewHolder(this);
         convertView = this.inflater.inflate(R.layout.kn_navi_another_route_setting_listitem, null);
         this.holder.mItemCheck = (ImageView)convertView.findViewById(R.id.kn_another_list_check);
         this.holder.mItemTitle = (TextView)convertView.findViewById(R.id.kn_another_list_title);
         KNGlobalDef.setTypeFont(this.holder.mItemTitle, this.routeSettingView.getContext());
         this.holder.mItemLine = convertView.findViewById(R.id.kn_another_list_line);
         convertView.setTag(this.holder);
      } else {
         this.holder = (ViewHolder)convertView.getTag();
      }

      // The image name is chosen from the item's check flag and resolved to a bitmap by the SDK
      // image pool.
      if(item.mCheck) {
         imageName = "routeinfo_check_select_y";
      } else {
         imageName = "routeinfo_check_select_n";
      }

      this.holder.mItemTitle.setText(item.mTitle);
      KNImagePool imagePool = KNSdkInstance.getInstance().getKNImagePool();
      ImageView checkView = this.holder.mItemCheck;
      Bitmap bitmap = imagePool.getBitmap(imageName);
      checkView.setImageBitmap(bitmap);
      View lineView = this.holder.mItemLine;
      int visibility;
      // With seven options, only position 6 hides its divider.
      if(position == this.routeSettingView.items.size() - 1) {
         visibility = View.GONE;
      } else {
         visibility = View.VISIBLE;
      }

      lineView.setVisibility(visibility);
      return convertView;
   }

   protected void finalize() throws Throwable {
      // Drops the inflater, items and holder references when the adapter is collected.
      this.clear();
      super.finalize();
   }

   /**
    * Reuses the internal list, so the adapter keeps its own list and copies the given items into
    * it.
    */
   public void setItem(ArrayList<RouteOptionItem> list) {
      if(this.items == null) {
         this.items = new ArrayList<>();
      }

      this.items.clear();
      this.items.addAll(list);
   }
}
