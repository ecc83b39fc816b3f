package com.sylafen.KimGiSa.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylafen.KimGiSa.activity.DestinationInfoActivity;
import com.sylafen.KimGiSa.activity.SearchActivity;
import com.sylafen.KimGiSa.activity.WebViewActivity;
import com.sylafen.KimGiSa.adapter.DestinationAdapter;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.BannerManager;
import com.sylafen.KimGiSa.manager.DestinationListCallback;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.log.Logger;
import com.sylafen.KimGiSa.view.beehive.BeehiveCell;
import com.sylafen.KimGiSa.view.beehive.BeehiveListener;
import com.sylafen.KimGiSa.view.beehive.BeehiveView;

import java.util.ArrayList;

/**
 * The main screen in beehive mode: the saved destinations of the current tag as cells around the
 * current position. A destination opens its info screen, the centre cell safe driving, the
 * add-destination cell the search, an ad its banner; a two-finger tap goes from one cell to the
 * other.
 */
public class MainBeehiveFragment extends Fragment {

    private BeehiveView beehiveView;
    private DestinationAdapter adapter;

    public static MainBeehiveFragment newInstance() {
        return new MainBeehiveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        beehiveView = new BeehiveView(inflater.getContext());
        adapter = new DestinationAdapter(inflater.getContext());
        beehiveView.setOnListener(new BeehiveListener() {
            @Override
            public void beehiveChangeUI(boolean isEditMode) {
            }

            @Override
            public void beehiveSelectedDestination(BeehiveCell cell, boolean isDoubleTap) {
                FragmentActivity activity = getActivity();
                if (cell == null || activity == null) {
                    return;
                }
                if (cell.type == 0) {
                    startActivity(DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.DRIVE, cell.destination));
                } else if (cell.type == 1) {
                    startActivity(DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.SAFETY_DRIVE, cell.destination));
                } else if (cell.type == 2) {
                    startActivity(new Intent(activity, SearchActivity.class));
                } else if (cell.type == 3) {
                    BannerManager.getInstance().bannerClick(activity, cell.destination.poiName, null, cell.destination.place_url, WebViewActivity.ViewType.NORMAL);
                }
            }

            @Override
            public void beehiveSelectedDestinationTwoTouch(BeehiveCell startCell, BeehiveCell endCell) {
                if (startCell != null && endCell != null) {
                    startActivity(DestinationInfoActivity.newIntentFromTo(startCell.destination, endCell.destination));
                }
            }

            @Override
            public void beehiveChangeCheckState() {
            }
        });
        beehiveView.setAdapter(adapter);
        setCurrentTagNameWithLoadList();
        return beehiveView;
    }

    /** Loads the destinations of the current tag (all when none is set) into the cells. */
    public void setCurrentTagNameWithLoadList() {
        String tagName = SyncPreference.getInstance().getCurrentTagName();
        DestinationManager.getInstance().getDestinationList(tagName, -1, DestinationDao.OrderType.RECENT_VISIT, new DestinationListCallback() {
            @Override
            public void onSuccess(final ArrayList<DestinationModel> destinationList) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.setDestinationList(destinationList);
                            adapter.loadDestinationData(true);
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String message) {
                Logger.debug("MainBeehiveFragment load fail " + errorCode + " " + message);
            }
        });
    }
}
