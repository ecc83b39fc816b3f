/*
 * Lets the user choose extra visiting points for a route toward one destination. newIntent packs
 * the destination and the current visiting-point list into a nested bundle, and onCreate unpacks
 * them. onCreate then builds a RecyclerView whose header shows the destination name and a sort
 * bar, and loads candidates. Each sort tap, and the first load, asks DestinationManager for a list
 * in the adapter's current order and applies the result on the main thread. The confirm button
 * hands the adapter's visiting points back to the caller with RESULT_OK.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.VisitingPointsAdapter;
import com.sylafen.KimGiSa.view.listener.ItemClickListener;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.data.dao.DestinationDao.OrderType;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.DestinationListCallback;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.view.SortOptionBarView;
import com.sylafen.KimGiSa.view.decoration.DividerItemDecoration;

import java.util.ArrayList;

public class VisitingPointsAddActivity extends BaseNaviActivity implements View.OnClickListener {
    private DestinationModel destination;
    private ArrayList<DestinationModel> visitingPoints;

    RecyclerView recyclerView;
    Button confirmButton;
    VisitingPointsAdapter adapter;

    View headerView;

    /**
     * Builds the launch intent, nesting both values in a Bundle under "bundle", which is the key
     * onCreate reads. The class loader is set so DestinationModel parcelables can be rebuilt when
     * unpacked. FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead
     * of stacking another.
     */
    public static Intent newIntent(Context context, ArrayList<DestinationModel> visitingPointList, DestinationModel end) {
        Bundle bundle = new Bundle();
        bundle.setClassLoader(DestinationModel.class.getClassLoader());
        bundle.putParcelable("destination", end);
        bundle.putParcelableArrayList("visitingPoints", visitingPointList);

        Intent intent = new Intent(context, VisitingPointsAddActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContentLayout(R.layout.activity_visiting_points_add);

        Intent intent = getIntent();
        if (intent != null) {
            // The class loader has to be set before the nested bundle is read, or the
            // DestinationModel parcelables inside it cannot be resolved.
            intent.setExtrasClassLoader(DestinationModel.class.getClassLoader());
            Bundle bundle = intent.getBundleExtra("bundle");

            destination = bundle.getParcelable("destination");
            visitingPoints = bundle.getParcelableArrayList("visitingPoints");
        } else {
            ToastUtil.toast(getString(R.string.msg_error_abnormal_access));
            onBackPressed();
        }

        setToolbarTitle(getString(R.string.title_visiting_points_add));
        setToolbarRightTextButton(getString(R.string.label_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        confirmButton = findViewById(R.id.visiting_points_add_btn_confirm);
        confirmButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.visiting_points_add_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 리스트 헤더뷰
        headerView = getLayoutInflater().inflate(R.layout.list_visiting_points_header, recyclerView, false);
        // The header stays hidden until loadDestinationList receives a non-null list, so the sort
        // bar and destination name never show above an empty screen.
        headerView.setVisibility(View.GONE);

        // 목적지
        TextView tv_destination = headerView.findViewById(R.id.list_visiting_points_header_tv_destination);
        tv_destination.setText(destination.poiName);

        adapter = new VisitingPointsAdapter(this, null);
        adapter.setVisitingPoints(visitingPoints);
        // Because the header is added to the adapter, adapter positions include it, and the layout
        // position from a click is passed straight to changeItemCheckState.
        adapter.addHeader(headerView);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = recyclerView.getChildLayoutPosition(v);
                // NO_POSITION (-1) is returned for a view that has no current layout position, for
                // example during an animation, so the click is dropped instead of passing -1 to
                // the adapter.
                if (position == RecyclerView.NO_POSITION)
                    return;

                switch (v.getId()) {
                    case R.id.list_favorite_place_ll_item:
                        adapter.changeItemCheckState(position);

                        int cnt = adapter.getSelectedCount();
                        // Confirm follows the selection count on each toggle: unchecking the only
                        // checked item gives a count of 0 and disables it.
                        confirmButton.setEnabled(cnt > 0);

                        recyclerView.getLayoutManager().scrollToPosition(0);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        final String[] menuArray = getResources().getStringArray(R.array.sort_default);

        final SortOptionBarView sortOptionBar = headerView.findViewById(R.id.main_sort_option);
        sortOptionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the tapped button's index. Index 0 maps to NAME, 1 to RECENT_VISIT
                // and 2 to NEARBY; any other index leaves the order unchanged. The list is
                // reloaded even when the order did not change.
                int position = (int) v.getTag();
                sortOptionBar.setButtonSelectState(VisitingPointsAddActivity.this, position);

                OrderType type = adapter.getOrderType();
                if (position == 0) {
                    if (type != OrderType.NAME)
                        adapter.setOrderType(OrderType.NAME);
                } else if (position == 1) {
                    if (type != OrderType.RECENT_VISIT)
                        adapter.setOrderType(OrderType.RECENT_VISIT);
                } else if (position == 2) {
                    if (type != OrderType.NEARBY)
                        adapter.setOrderType(OrderType.NEARBY);
                }

                loadDestinationList();
            }
        });
        sortOptionBar.setButtons(this, menuArray);
        // The first button is highlighted when the bar is set up. No sort order is set here, so
        // the first load uses whatever order the adapter starts with.
        sortOptionBar.setButtonSelectState(this, 0);
        sortOptionBar.setBottomLineVisibility(View.GONE);

        loadDestinationList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visiting_points_add_btn_confirm:
                Bundle bundle = new Bundle();
                bundle.setClassLoader(DestinationModel.class.getClassLoader());
                // The result goes under the same "visitingPoints" key inside a "bundle" extra,
                // matching the layout newIntent uses, so the caller can unpack it the same way.
                bundle.putParcelableArrayList("visitingPoints", adapter.getVisitingPoints());

                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 현재 정렬 기준으로 목적지 목록 조회
     */
    void loadDestinationList() {
        showProgressDialog();

        // The callback may run off the main thread, so onSuccess posts all view changes to the
        // main looper.
        DestinationManager.getInstance().getDestinationList(destination, adapter.getOrderType(), new DestinationListCallback() {
            @Override
            public void onSuccess(final ArrayList<DestinationModel> destinations) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (destinations != null) {
                            headerView.setVisibility(View.VISIBLE);

                            // Set current position
                            KNGPSData kngpsData = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData;
                            // The last GPS fix from the SDK is handed to the adapter before
                            // setListData, so the new list is bound with the latest position.
                            adapter.setCurrentPosition(new Point(kngpsData.pos.x, kngpsData.pos.y));

                            adapter.setListData(destinations);
                            // Scrolling to the top after each reload keeps the header and sort bar
                            // in view.
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        } else {
                            // A null result hides the confirm button and shows the empty-state
                            // text, and the header stays hidden.
                            confirmButton.setVisibility(View.GONE);
                            findViewById(R.id.visiting_points_add_tv_empty).setVisibility(View.VISIBLE);
                        }

                        // This runs in both branches, so every showProgressDialog from a
                        // successful load is matched.
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On failure only the progress dialog is closed; the list and buttons keep their
                // previous state.
                hideProgressDialog();
            }
        });
    }
}
