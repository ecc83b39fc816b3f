package com.sylafen.KimGiSa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.UI.View.KNNaviMainMapView;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.activity.MainActivity;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.DestinationListCallback;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.util.log.Logger;
import com.sylafen.KimGiSa.view.MapOverlayView;

import java.util.ArrayList;

/** The main screen in map mode: the saved destinations of the current tag as pins on the map. */
public class MainMapFragment extends Fragment {

    /** The request code MainActivity forwards back to this fragment (handleSavePoint). */
    private static final int REQUEST_SAVE_POINT = 11000;

    private KNNaviMainMapView mapView;

    private MapOverlayView overlayView;

    public static MainMapFragment newInstance() {
        return new MainMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mapView = new KNNaviMainMapView(inflater.getContext(), null);
        overlayView = new MapOverlayView(inflater.getContext());
        root.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.map_overlay_ibtn_traffic) {
                    mapView.setTrafficMode(((Checkable) v).isChecked());
                } else if (v.getId() == R.id.map_overlay_ibtn_current) {
                    mapView.moveCurLocation();
                } else if (v.getId() == R.id.map_overlay_ibtn_pinMap) {
                    mapView.setSaveMode(null, getActivity(), REQUEST_SAVE_POINT);
                }
            }
        });
        setCurrentTagNameWithLoadList();
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SAVE_POINT) {
            // A point picked to save comes back as RESULT_FIRST_USER with SAVE and its Katech POINT_X/POINT_Y;
            // it is named by its address and registered as the main screen registers a picked place.
            if (resultCode == Activity.RESULT_FIRST_USER && data != null && data.getBooleanExtra("SAVE", false)) {
                DestinationModel model = new DestinationModel();
                model.x = data.getIntExtra("POINT_X", 0);
                model.y = data.getIntExtra("POINT_Y", 0);
                model.address = KNSdkInstance.getInstance().reverseGeocode(new Point(model.x, model.y));
                model.poiName = TextUtils.isEmpty(model.address) ? getString(R.string.KNReverseGeocoder_cant_find_address) : model.address;
                ((MainActivity) getActivity()).requestDrivingRegistBeehive(model);
            }
            setCurrentTagNameWithLoadList();
        }
    }

    /** Loads the destinations of the current tag (all when none is set) onto the map. */
    public void setCurrentTagNameWithLoadList() {
        if (overlayView != null) {
            overlayView.setViewPositioning();
        }
        String tagName = SyncPreference.getInstance().getCurrentTagName();
        DestinationManager.getInstance().getDestinationList(tagName, -1, DestinationDao.OrderType.NAME, new DestinationListCallback() {
            @Override
            public void onSuccess(final ArrayList<DestinationModel> destinationList) {
                FragmentActivity activity = getActivity();
                if (activity == null || destinationList == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mapView != null) {
                            mapView.setBeehiveListSetting(NavigationUtil.toVisitingPointKNPOIs(destinationList));
                            mapView.requestMap();
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String message) {
                Logger.debug("MainMapFragment load fail " + errorCode + " " + message);
            }
        });
    }
}
