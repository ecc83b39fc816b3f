/*
 * Backs the around-info list with the owner's list of KNAroundData: it inflates a new row for each
 * position, fills it through ItemViewHolder, and sends row taps to the owner's listener. Each
 * row's position is stored as its tag so onClick can map the tapped view back to an item.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;

import java.util.ArrayList;

class AroundInfoListAdapter extends BaseAdapter implements View.OnClickListener
{	
	final KNNaviViewComponent_AroundInfoListView owner;
	private Context				context;
	private ArrayList<KNAroundData> items;
	
	public AroundInfoListAdapter(KNNaviViewComponent_AroundInfoListView owner, Context context) 
	{
		super();
		this.owner = owner;
		this.context = context;
	}
	
	public void setListItems(ArrayList<KNAroundData> items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		// Before setListItems is called, or after the list is cleared to null, the count is 0 and
		// the list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public KNAroundData getItem(int position)
	{
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports the same id, 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on each call, so the passed-in convertView is replaced rather than
		// reused.
		convertView = layoutInflater.inflate(R.layout.kn_navi_around_info_list_item_view, parent, false);
		
		KNGlobalDef.setTypeFont(convertView,parent.getContext());
		
		ItemViewHolder holder = new ItemViewHolder(owner,convertView);
		
		KNAroundData item = items.get(position);
		
		holder.setTvName(item.mPoiName);
		
		holder.setTvPeople(item.mRegCount);

		// The boxed position is read back and unboxed in onClick.
		convertView.setTag(Integer.valueOf(position));
		convertView.setOnClickListener(this);
		
		// Only the last row, for example position 2 of 3 items, has its background resource and
		// color removed.
		if(position == items.size()-1)
		{
			convertView.setBackgroundResource(0);
			convertView.setBackgroundColor(0);
		}
		
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		return 1;
	}
	
	@Override
	public void onClick(View v)
	{
		int position = (int) v.getTag();
		
		// The bounds check stops a stale tag from indexing past the end of a list that has since
		// shrunk.
		if (items != null && position < items.size())
		{
			if (items != null)
				owner.listener.naviAroundInfoListViewNeedsToShowInfo(owner.items.get(position));
		}
	}
}
