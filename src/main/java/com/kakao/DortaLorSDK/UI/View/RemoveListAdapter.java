/*
 * Adapter for the remove-mode popup. Each row shows a POI name, a check image chosen from mCheck,
 * and a divider on every row except the last. It keeps its own list of the same CheckablePoi
 * objects KNNaviMainMapView toggles, so notifyDataSetChanged after a toggle redraws the check
 * image. Row views are reused through a RemoveViewHolder kept in the tag.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;

import java.util.ArrayList;

//삭제 모드 리스트 Adapter.
class RemoveListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<CheckablePoi> items = null;
    private RemoveViewHolder holder = null;
    final KNNaviMainMapView owner;

    public RemoveListAdapter(KNNaviMainMapView outer) {
        super();

        owner = outer;
        inflater = LayoutInflater.from(owner.context);
    }

    /**
     * Copies the list but not its elements, so the CheckablePoi objects stay shared with the
     * caller; a refresh still needs notifyDataSetChanged.
     */
    public void setItem(ArrayList<CheckablePoi> item) {
        if (items == null) {
            items = new ArrayList<>();
        }

        items.clear();
        items.addAll(item);
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public CheckablePoi getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckablePoi item = getItem(position);
        String outputName = null;

        if (convertView == null) {
            holder = new RemoveViewHolder(this);
            // Same row layout as the POI list, but here the pin image stays visible as the check
            // box and the empty box is hidden.
            convertView = inflater.inflate(R.layout.kn_mainmapview_list_item, null);
            holder.mPin = (ImageView) convertView.findViewById(R.id.mainmap_item_image);
            holder.mTitle = (TextView) convertView.findViewById(R.id.mainmap_item_name);

            KNGlobalDef.setTypeFont(holder.mTitle, owner.context);
            holder.mLine = convertView.findViewById(R.id.mainmap_item_line);
            holder.mEmptyLayout = (LinearLayout) convertView.findViewById(R.id.mainmap_item_empty_box);
            holder.mEmptyLayout.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (RemoveViewHolder) convertView.getTag();
        }

        String name = item.mPoi.name;

        // Cuts at 7 characters plus "..", one fewer than the POI list; an 8-character name shows
        // its first 7 followed by "..".
        if (name.length() > 7) {
            String leftStrig = name.substring(0, 7);
            leftStrig += "..";
            outputName = leftStrig;
        } else {
            outputName = name;
        }

        holder.mTitle.setText(outputName);

        // The last row hides its divider.
        if (position == items.size() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        // The bitmap key becomes "map_list_check_on" or "map_list_check_off" and is looked up in
        // the SDK image pool on every bind.
        String checkState = (item.mCheck) ? "on" : "off";
        Bitmap on = KNSdkInstance.getInstance().getKNImagePool().getBitmap("map_list_check_" + checkState);
        holder.mPin.setImageBitmap(on);

        return convertView;
    }

    @Override
    protected void finalize() throws Throwable {
        releaseRefs();
        super.finalize();
    }

    private void releaseRefs() {
        inflater = null;
        items = null;
        holder = null;
    }
}
