/*
 * Lists destinations handed in through a "DestinationDatas" bundle extra. A single tap opens
 * DestinationInfoActivity for result, and a double tap starts directions to that destination.
 * isBusy blocks both gestures while the info screen is being opened. It is cleared when the
 * activity resumes and when a result comes back.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer.KNRGRPContainerReqOrigin;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.DestinationItemClickListener;
import com.sylafen.KimGiSa.adapter.MyDestinationAdapter;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.view.decoration.ListDividerDecoration;
import com.sylafen.KimGiSa.view.listener.OnItemDoubleClickListener;

import java.util.ArrayList;

public class SearchMyDestinationsActivity extends BaseNaviActivity {

    public static final int REQUEST_DESTINATION_INFO = 0;

    /**
     * Stays null if the intent carries no "DestinationDatas" bundle. The same list is given to the
     * adapter and indexed by the tap listeners.
     */
    ArrayList<DestinationModel> destinations = null;

    private MyDestinationAdapter adapter;

    RecyclerView recyclerView;
    /**
     * Set by a single tap and cleared in onResume and onActivityResult; while it is set, both tap
     * listeners return early.
     */
    boolean isBusy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContentLayout(R.layout.activity_search_desination);

        Intent intent = getIntent();
        // The outer bundle extra and the list inside it share the key "DestinationDatas".
        Bundle bundle = intent.getBundleExtra("DestinationDatas");
        if (bundle != null) {
            destinations = bundle.getParcelableArrayList("DestinationDatas");
        }
        setToolbarTitle(getString(R.string.label_search_my_place));
        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.search_rv_mydestination);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new MyDestinationAdapter(getApplicationContext(), destinations);

        adapter.setData(destinations);
        adapter.setOnItemClickListener(new DestinationItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (isBusy) {
                    return;
                }
                // RecyclerView.NO_POSITION is returned for a view that is not laid out, and such
                // taps are ignored.
                int position = recyclerView.getChildLayoutPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                isBusy = true;
                // The layout position indexes destinations directly, which depends on the adapter
                // showing that same list in the same order.
                DestinationModel model = destinations.get(position);
                Intent intent = null;
                if (model != null) {
                    intent = DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.DRIVE, model);
                    startActivityForResult(intent, REQUEST_DESTINATION_INFO);
                }
            }
        });

        adapter.setOnItemDoubleClickListener(new OnItemDoubleClickListener() {
            @Override
            public void onItemDoubleClick(View view) {
                if (isBusy) {
                    return;
                }
                // Uses the same position lookup as the single tap, but does not set isBusy because
                // no result is awaited.
                int position = recyclerView.getChildLayoutPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                DestinationModel model = destinations.get(position);
                if (model != null) {
                    NavigationUtil.startingDirections(SearchMyDestinationsActivity.this, model, KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_SearchResult);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the lock after returning from any screen, including when directions were started
        // by a double tap.
        isBusy = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_DESTINATION_INFO:
                DestinationInfoActivity.handleResult(this, resultCode, data);
                break;
            default:
                break;
        }
        // Cleared for every request code once the destination result has been handled.
        isBusy = false;
    }
}
