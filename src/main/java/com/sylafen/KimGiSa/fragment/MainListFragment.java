package com.sylafen.KimGiSa.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.adapter.MyDestinationAdapter;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.DestinationListCallback;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.log.Logger;

import java.util.ArrayList;

/** The main screen in list mode: the saved destinations of the current tag, by name. */
public class MainListFragment extends Fragment {

    private MyDestinationAdapter adapter;

    public static MainListFragment newInstance() {
        return new MainListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MyDestinationAdapter(inflater.getContext(), null);
        recyclerView.setAdapter(adapter);
        setCurrentTagNameWithLoadList();
        return recyclerView;
    }

    /** Loads the destinations of the current tag (all when none is set) into the list. */
    public void setCurrentTagNameWithLoadList() {
        String tagName = SyncPreference.getInstance().getCurrentTagName();
        DestinationManager.getInstance().getDestinationList(tagName, -1, DestinationDao.OrderType.NAME, new DestinationListCallback() {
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
                            adapter.setData(destinationList);
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String message) {
                Logger.debug("MainListFragment load fail " + errorCode + " " + message);
            }
        });
    }
}
