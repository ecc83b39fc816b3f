/*
 * Runs on the watch and turns Wearable Data Layer traffic into local app actions. A message on the
 * start path launches WearNaviActivity, and a message on the end path sends a close broadcast;
 * both act only when the payload text equals NAVI_ACTIVITY_KEY. A data item at "/data" is unpacked
 * into a WearGuideInfo plus an int guide state, and both are sent as extras of a GUIDE_DATA_FILTER
 * broadcast. Local receivers read those extras by the public key constants declared here.
 */
package com.sylafen.KimGiSa.wearable;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.Iterator;

public class ListenerService extends WearableListenerService {

	private static final String START_PATH = "/start/WearNaviActivity";
	private static final String END_PATH = "/end/WearNaviActivity";		
	private static final String NAVI_ACTIVITY_KEY = "WearNaviActivity";
	
	public static final String GUIDE_STATE_KEY = "GUIDE_STATE";
	public static final String GUIDE_INFO_KEY = "GUIDE_INFO";
	
	public static final String CLOSE_MESSAGE_FILTER = "close_message-forwarded-from-data-layer";
	public static final String GUIDE_DATA_FILTER = "guide_data-forwarded-from-data-layer";
	public static final String RG_DIST_KEY = "curRgDist";
	public static final String RG_IMG_IDX_KEY = "curRgImgIdx";
	public static final String RG_TYPE_KEY = "curRgType";
	public static final String RG_NAME_KEY = "rgName";
	private static final String DATA_PATH = "/data";

	
	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		
		if (messageEvent.getPath().equals(START_PATH)) {
			// The payload bytes are decoded with the platform default charset before being
			// compared with the key.
			final String message = new String(messageEvent.getData());
			
			if (NAVI_ACTIVITY_KEY.equals(message)) {
				Intent callIntent = new Intent(this, WearNaviActivity.class);
				// NEW_TASK is required to start an activity from a Service context. CLEAR_TOP
				// reuses an instance already at the top of the task instead of stacking another
				// one.
				callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(callIntent);
			}
			
		} else if(messageEvent.getPath().equals(END_PATH)) { 
			
			final String message = new String(messageEvent.getData());

			if(NAVI_ACTIVITY_KEY.equals(message)) {
				final Intent intent = new Intent();
				intent.setAction(ListenerService.CLOSE_MESSAGE_FILTER);

				// A LocalBroadcastManager broadcast reaches only receivers in this app's process
				// that are registered for CLOSE_MESSAGE_FILTER.
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}

		} else {
			// Messages on any other path go to the base implementation unchanged.
			super.onMessageReceived(messageEvent);
		}

	}
	
	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		Iterator<DataEvent> iterator = dataEvents.iterator();
		
		while (iterator.hasNext()) {
			DataEvent event = iterator.next();
			DataItem dataItem = event.getDataItem();
			
			// Only items whose URI path is exactly "/data" are forwarded, and each matching event
			// in the buffer produces its own broadcast.
			if (DATA_PATH.equals(dataItem.getUri().getPath())) {
				DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();
				
				// The expected layout is a top-level map holding a nested guide-info map under
				// GUIDE_INFO_KEY and an int under GUIDE_STATE_KEY.
				DataMap guideInfoMap = dataMap.getDataMap(GUIDE_INFO_KEY);
				WearGuideInfo guideInfo = new WearGuideInfo(guideInfoMap.getInt(RG_TYPE_KEY), guideInfoMap.getInt(RG_IMG_IDX_KEY), guideInfoMap.getInt(RG_DIST_KEY), guideInfoMap.getString(RG_NAME_KEY));
				// When the sender omitted the state, -1 is used.
				int guideState = dataMap.getInt(GUIDE_STATE_KEY, -1);
				
				final Intent intent = new Intent();
				intent.setAction(GUIDE_DATA_FILTER);
				intent.putExtra(GUIDE_STATE_KEY, guideState);
				intent.putExtra(GUIDE_INFO_KEY, guideInfo);

				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
		}
		
		// The base class is called only after every event in the buffer has been handled.
		super.onDataChanged(dataEvents);
	}	
	
}
