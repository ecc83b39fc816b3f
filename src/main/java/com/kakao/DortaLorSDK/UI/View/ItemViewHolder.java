/*
 * Finds the name and count text views in one inflated row and writes values into them. A count of
 * 1000 or more is shown as "999+". Smaller counts get the suffix, so 42 becomes "42명".
 */
package com.kakao.DortaLorSDK.UI.View;

import android.view.View;
import android.widget.TextView;

import com.kakao.DortaLorSDK.R;

class ItemViewHolder
{
	private TextView nameView;
	private TextView peopleView;
	
	final KNNaviViewComponent_AroundInfoListView owner;
	
	public ItemViewHolder(KNNaviViewComponent_AroundInfoListView owner, View layout) {
		super();
		this.owner = owner;
		
		nameView = (TextView)layout.findViewById(R.id.kn_navi_around_info_list_item_tv_name);
		peopleView = (TextView)layout.findViewById(R.id.kn_navi_around_info_list_item_tv_people);
	}
	
	public void setTvName(String name)
	{
		nameView.setText(name);
	}
	
	public void setTvPeople(int people)
	{
		if (people >= 1000)
		{
			peopleView.setText("999+");
		}
		else
		{
			peopleView.setText(people + "명");
		}
	}
	
}
