/*
 * Adapter for the plain POI popup list. It keeps its own copy of the POIs given to setItem and
 * draws each row with the shared list-item layout: pin hidden, name truncated, and a divider under
 * every row except the last. Row views are reused through a PoiViewHolder stored in each row's
 * tag.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;

import java.util.ArrayList;

//mainmapview adapter
class PoiListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<KNPOI> items = null;
    private PoiViewHolder holder = null;
    final KNNaviMainMapView owner;

    public PoiListAdapter(KNNaviMainMapView outer) {
        super();

        owner = outer;
        inflater = LayoutInflater.from(owner.context);
    }

    /**
     * Copies the given list, so later changes to the caller's list are not seen. The caller must
     * call notifyDataSetChanged, as layoutPopup does.
     */
    public void setItem(ArrayList<KNPOI> item) {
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
    public KNPOI getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KNPOI item = getItem(position);
        String outputName = null;

        // A new row inflates the layout and caches its views in the tag; a recycled row reads them
        // back.
        if (convertView == null) {
            holder = new PoiViewHolder(this);
            convertView = inflater.inflate(R.layout.kn_mainmapview_list_item, null);
            holder.mPin = (ImageView) convertView.findViewById(R.id.mainmap_item_image);
            holder.mPin.setVisibility(View.GONE);
            holder.mTitle = (TextView) convertView.findViewById(R.id.mainmap_item_name);

            KNGlobalDef.setTypeFont(holder.mTitle, owner.context);
            holder.mLine = convertView.findViewById(R.id.mainmap_item_line);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }

        // Names longer than 8 characters are cut to 8 plus "..", so a 10-character name shows its
        // first 8 followed by "..".
        if (item.name.length() > 8) {
            String leftStrig = item.name.substring(0, 8);
            leftStrig += "..";
            outputName = leftStrig;
        } else {
            outputName = item.name;
        }

        holder.mTitle.setText(outputName);

        // The last row hides its divider.
        if (position == items.size() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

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
