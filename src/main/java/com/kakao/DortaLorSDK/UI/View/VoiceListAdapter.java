package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Data.KNDLCObjectSound;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.KNImagePool;

/**
 * Reads voiceList straight from the settings view. The row whose id matches the configuration's
 * voiceId is checked and highlighted.
 */
public class VoiceListAdapter extends BaseAdapter {
	final KNNaviViewComponent_SettingMenuView settingMenuView;
	
	public VoiceListAdapter(final KNNaviViewComponent_SettingMenuView settingMenuView) {
		super();
		this.settingMenuView = settingMenuView;
	}
	
	@Override
	public int getCount() { return settingMenuView.voiceList == null ? 0 : settingMenuView.voiceList.size(); }
	
	@Override
	public Object getItem(int position) { return settingMenuView.voiceList.get(position); }
	
	@Override
	public long getItemId(int position) { return position; }
	
	@Override
	public int getItemViewType(int position) { return 0; }
	
	@Override
	public int getViewTypeCount() { return 1; }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A new row is inflated and font-styled only when there is no recycled view. Recycled rows
		// reuse the holder stored in their tag.
		if (convertView == null) {
			LayoutInflater inflater;
			inflater = (LayoutInflater)settingMenuView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.kn_navi_settingmenu_voicelist_item, null);
			settingMenuView.setGlobalFont(convertView);

			holder = new ViewHolder(this);
			holder.titleText = (TextView)convertView.findViewById(R.id.kn_setting_voice_list_title);
			holder.checkImage = (ImageView)convertView.findViewById(R.id.kn_setting_voice_list_check);
			holder.lineView = convertView.findViewById(R.id.kn_setting_voice_list_line);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.kn_setting_voice_list_layout);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		final KNImagePool pool = KNSdkInstance.getInstance().getKNImagePool();
		
		KNDLCObjectSound voiceSound = settingMenuView.voiceList.get(position);
		String voiceId = KNSdkInstance.getInstance().getKNConfiguration().voiceId;
		holder.titleText.setText(voiceSound.name);
		String imageName;

		// The check image and background are set in both branches, so a recycled row never keeps a
		// previous row's highlight.
		if (voiceSound.id.equals(voiceId)) {
			imageName = "routeinfo_check_select_y";
			holder.layout.setBackgroundColor(0xFFDBEFFE);
		}
		else {
			imageName = "routeinfo_check_select_n";
			holder.layout.setBackgroundColor(0xFFF7F7F7);
		}
		holder.checkImage.setImageBitmap(pool.getBitmap(imageName));
		// Hides the divider on the last row only. With 3 entries, position 2 hides it.
		holder.lineView.setVisibility(position == settingMenuView.voiceList.size() - 1 ? View.GONE : View.VISIBLE);
		
		return convertView;
	}

	/**
	 * Row views looked up once per inflated row, kept as the row's tag.
	 */
	static class ViewHolder {
		final VoiceListAdapter adapter;
		
		RelativeLayout layout;
		TextView titleText;
		ImageView checkImage;
		View lineView;
		
		ViewHolder(final VoiceListAdapter adapter) {
			super();
			this.adapter = adapter;
		}
	}
}
