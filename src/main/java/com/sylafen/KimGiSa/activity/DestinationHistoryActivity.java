/*
 * Shows the stored destination history in a list that can be sorted by recent visit or nearby,
 * opened, routed to, or switched into an edit mode for multi-selection and deletion. onCreate
 * wires the toolbar, sort bar, RecyclerView listeners and edit-mode buttons. onResume, every
 * sort-bar click and every successful delete call loadHistoryList, which fetches rows through
 * DestinationManager and refreshes the adapter on the main looper. The adapter holds the shared
 * state (order type, edit mode, checked rows), which toggleEditMode and the click handlers read
 * and change. In normal mode a tap opens the destination info screen and a double tap starts
 * directions; in edit mode a tap toggles a row's check.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer.KNRGRPContainerReqOrigin;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.DestinationHistoryAdapter;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.data.dao.DestinationHistoryDao;
import com.sylafen.KimGiSa.data.model.DestinationHistoryModel;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.manager.HistoryDeleteCallback;
import com.sylafen.KimGiSa.manager.HistoryLoadCallback;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.FontUtil;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.util.log.Logger;
import com.sylafen.KimGiSa.view.SortOptionBarView;
import com.sylafen.KimGiSa.view.decoration.DividerItemDecoration;
import com.sylafen.KimGiSa.view.listener.ItemClickListener;
import com.sylafen.KimGiSa.view.listener.OnItemDoubleClickListener;
import com.sylafen.KimGiSa.view.listener.OnItemLongClickListener;

import java.util.ArrayList;

public class DestinationHistoryActivity extends BaseNaviActivity {
    /**
     * Request code passed to startActivityForResult when a row is opened, and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_DESTINATION_INFO = 0;
    DestinationHistoryAdapter adapter;
    /**
     * Inflated once in onCreate and added to the adapter as a header whenever a load returns no
     * rows.
     */
    View emptyHeaderView;
    private LinearLayout buttonLayout;
    SortOptionBarView sortOptionBar;
    RelativeLayout allCheckButton;
    /**
     * Enabled only while at least one row is checked; every handler that changes the selection
     * recomputes this from getSelectedCount.
     */
    RelativeLayout deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_destination_history);

        /* Toolbar */
        setToolbarTitle(getString(R.string.title_history));

        setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The right toolbar button toggles edit mode through toggleEditMode.
        setToolbarRightTextButton(getString(R.string.label_edit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        String[] btnTexts = getResources().getStringArray(R.array.sort_history);
        sortOptionBar = (SortOptionBarView) findViewById(R.id.destination_history_sort_option);
        sortOptionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag is read as an int button index. Index 0 selects
                // RECENT_VISIT and 1 selects NEARBY; any other index keeps the current order. The
                // list is reloaded even when the order did not change.
                int order = (int) view.getTag();
                DestinationHistoryDao.OrderType orderType = adapter.getOrderType();
                if (order == 0 ) {
                    if(orderType != DestinationHistoryDao.OrderType.RECENT_VISIT) {
                        adapter.setOrderType(DestinationHistoryDao.OrderType.RECENT_VISIT);
                    }
                } else if (order == 1) {
                    if(orderType != DestinationHistoryDao.OrderType.NEARBY) {
                        adapter.setOrderType(DestinationHistoryDao.OrderType.NEARBY);
                    }
                }
                sortOptionBar.setButtonSelectState(DestinationHistoryActivity.this, order);
                loadHistoryList();
            }
        });

        sortOptionBar.setButtons(this, btnTexts);
        sortOptionBar.setButtonSelectState(this, 0);

        /* RecyclerView */
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.destination_history_rv_history);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        itemDecoration.addExcludeViewType(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        emptyHeaderView = getLayoutInflater().inflate(R.layout.list_destination_history_header_empty_msg, recyclerView, false);
        emptyHeaderView.setTag(false);

        // Created with no data; rows arrive later through setListData in loadHistoryList.
        adapter = new DestinationHistoryAdapter(this, null);

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                final int position = recyclerView.getChildLayoutPosition(view);
                final boolean editMode = adapter.isEditMode();
                // Acts only on a real layout position inside the data range, and only when the
                // clicked view is the item layout, so taps on other rows or child views fall
                // through.
                if(position != RecyclerView.NO_POSITION && position < adapter.getItemSize() && view.getId() == R.id.list_destination_history_ll_item){
                    if(editMode) {
                        // In edit mode the row's check flips, then the delete button and all-check
                        // control are recomputed. For example, with 3 rows and all 3 checked,
                        // isAllChecked is true, so the text shows the all-unchecked label and the
                        // box is checked. Unchecking one row (2 of 3) restores the all-checked
                        // label and clears the box.
                        adapter.changeItemCheckState(position);
                        adapter.notifyItemChanged(position);
                        deleteButton.setEnabled(adapter.getSelectedCount() > 0);

                        boolean allCheck = adapter.isAllChecked();
                        TextView itemAllCheckText = (TextView)allCheckButton.findViewById(R.id.destination_history_tv_all_check);
                        CheckBox itemAllCheckCb = (CheckBox)allCheckButton.findViewById(R.id.destination_history_cb_all_check);
                        itemAllCheckText.setText(allCheck ? R.string.label_dest_history_all_unchecked : R.string.label_dest_history_all_checked);
                        itemAllCheckText.setEnabled(allCheck);
                        itemAllCheckCb.setChecked(allCheck);
                    } else {
                        // The opened screen reports back through onActivityResult under
                        // REQUEST_DESTINATION_INFO.
                        final DestinationModel destinationModel = toDestinationModel(adapter.getItem(position));
                        Intent intent = DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.HISTORY_DRIVE, destinationModel);
                        startActivityForResult(intent, REQUEST_DESTINATION_INFO);
                    }
                }
            }
        });

        adapter.setOnItemDoubleClickListener(new OnItemDoubleClickListener() {
            @Override
            public void onItemDoubleClick(View view) {
                // Double taps are ignored in edit mode, so selecting rows never starts directions.
                if (!adapter.isEditMode()) {
                    final int position = recyclerView.getChildLayoutPosition(view);
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final DestinationModel destinationModel = toDestinationModel(adapter.getItem(position));
                    // Route guidance starts directly from the list, tagged with the recent-history
                    // request origin.
                    NavigationUtil.startingDirections(DestinationHistoryActivity.this, destinationModel, KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Recent);
                }
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view) {
                if(!adapter.isEditMode()) {
                    int position = recyclerView.getChildLayoutPosition(view);
                    // Entering edit mode first clears the selection, so the pressed row becomes
                    // the only checked one. For example, a long press on row 2 leaves a selected
                    // count of 1 and the delete button enabled. The handler returns true in both
                    // modes, consuming the long press.
                    toggleEditMode();

                    adapter.changeItemCheckState(position);
                    adapter.notifyItemChanged(position);
                    deleteButton.setEnabled(adapter.getSelectedCount() > 0);

                    boolean allCheck = adapter.isAllChecked();
                    TextView itemAllCheckText = (TextView)allCheckButton.findViewById(R.id.destination_history_tv_all_check);
                    CheckBox itemAllCheckCb = (CheckBox)allCheckButton.findViewById(R.id.destination_history_cb_all_check);
                    itemAllCheckText.setText(allCheck ? R.string.label_dest_history_all_unchecked : R.string.label_dest_history_all_checked);
                    itemAllCheckText.setEnabled(allCheck);
                    itemAllCheckCb.setChecked(allCheck);
                }
                return true;
            }
        });

        recyclerView.setAdapter(adapter);

        /* 버튼 레이아웃 */
        buttonLayout = (LinearLayout)findViewById(R.id.destination_history_ll_btns_layout);
        allCheckButton = (RelativeLayout)findViewById(R.id.destination_history_btn_all_check);
        deleteButton = (RelativeLayout)findViewById(R.id.destination_history_btn_delete);

        allCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks or unchecks every row at once, then refreshes the delete button and
                // all-check label the same way a single-row tap does.
                adapter.changeItemAllCheck();
                deleteButton.setEnabled(adapter.getSelectedCount() > 0);

                boolean allCheck = adapter.isAllChecked();
                TextView itemAllCheckText = (TextView)allCheckButton.findViewById(R.id.destination_history_tv_all_check);
                CheckBox itemAllCheckCb = (CheckBox)allCheckButton.findViewById(R.id.destination_history_cb_all_check);
                itemAllCheckText.setText(allCheck ? R.string.label_dest_history_all_unchecked : R.string.label_dest_history_all_checked);
                itemAllCheckText.setEnabled(allCheck);
                itemAllCheckCb.setChecked(allCheck);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first; only the yes button has a listener, and the
                // selected ids are read when yes is pressed.
                DialogUtil.showAlertTwoButtonDialog(DestinationHistoryActivity.this, null, getString(R.string.msg_destination_delete_check), getString(R.string.label_yes), getString(R.string.label_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ArrayList<String> selectedId = adapter.getSelectedId();
                        DestinationManager.getInstance().deleteDestinationHistory(selectedId, new HistoryDeleteCallback() {
                            @Override
                            public void onSuccess() {
                                // Views are touched only inside the Runnable posted to the main
                                // looper. The delete button is disabled before reloading, because
                                // the deleted rows are no longer selectable.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteButton.setEnabled(false);
                                        // after delete, refresh list.
                                        loadHistoryList();
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                                ToastUtil.toast("삭제 실패");
                            }
                        });
                    }
                }, null).setCancelable(true);
            }
        });

        // Applied last, so it reaches every view inflated above.
        FontUtil.setGlobalFont(getWindow().getDecorView(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen tag follows the current mode; the null check covers a resume before the
        // adapter exists.
        if (adapter != null && adapter.isEditMode()) {
            ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.RECENT_EDIT);
        } else {
            ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.RECENT);
        }

        // Reloading on every resume shows changes made on the destination info screen.
        loadHistoryList();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode; a second back press finishes the activity.
        if (adapter != null && adapter.isEditMode()) {
            toggleEditMode();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_DESTINATION_INFO:
            // The result for opened rows is handed to DestinationInfoActivity to process.
            DestinationInfoActivity.handleResult(this, resultCode, data);
            break;
        default:
            break;
        }
    }

    /**
     * Prefers the saved destination that the history entry points to. It falls back to building a
     * model from the history entry when destinationId is null, when the lookup throws (the error
     * is logged), or when the lookup returns null.
     */
    static DestinationModel toDestinationModel(final DestinationHistoryModel destinationHistoryModel) {
        DestinationModel destinationModel = null;
        if (destinationHistoryModel.destinationId != null) {
            try {
                destinationModel = DestinationDao.getInstance().getDestination(destinationHistoryModel.destinationId);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return destinationModel == null ? DestinationModel.createFromDestinationHistory(destinationHistoryModel) : destinationModel;
    }

    final void loadHistoryList() {
        // Always loads in the adapter's current order type, so a sort-bar click must set the order
        // before calling this.
        DestinationManager.getInstance().getDestinationHistoryList(adapter.getOrderType(), new HistoryLoadCallback() {
            @Override
            public void onSuccess(final ArrayList<DestinationHistoryModel> historyList) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The last GPS position goes to the adapter before the rows, so the point
                        // is in place when the new list is bound.
                        final KNGPSData gpsData = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData;
                        adapter.setCurrentPosition(new Point(gpsData.pos.x, gpsData.pos.y));
                        adapter.setListData(historyList);

                        // A null list or a list with no entries is handled as empty here.
                        boolean emptyList = historyList == null || historyList.isEmpty();
                        // An empty result forces the screen out of edit mode, disables the edit
                        // button and shows the empty-message header.
                        if (emptyList) {
                            if (adapter.isEditMode()) {
                                toggleEditMode();
                            }
                            getToolbarRightButton().setEnabled(false);
                            adapter.addHeader(emptyHeaderView);
                        }

                        // The sort bar and the toolbar's right button are hidden while the list is
                        // empty and shown again when rows exist.
                        sortOptionBar.setVisibility(emptyList ? View.GONE : View.VISIBLE);
                        getToolbarRightButton().setVisibility(emptyList ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // On failure only a toast is shown; the adapter keeps whatever rows it already
                // had.
                ToastUtil.toast("방문기록 조회 실패");
            }
        });
    };

    final void toggleEditMode() {
        // Each switch, in either direction, clears the selection and disables delete, so every new
        // edit session starts with nothing checked.
        boolean isEditMode = !adapter.isEditMode();
        adapter.setEditMode(isEditMode);
        adapter.setSelectedClear();
        deleteButton.setEnabled(false);

        TextView itemAllCheckText = (TextView)allCheckButton.findViewById(R.id.destination_history_tv_all_check);
        // Reset to the all-checked label to match the empty selection.
        itemAllCheckText.setText(R.string.label_dest_history_all_checked);

        final String toolbarTitle = getString(R.string.title_history);
        final int rightButtonText = adapter.isEditMode() ? R.string.label_complete : R.string.label_edit;
        // In edit mode the title becomes the history title followed by a space and the edit label;
        // otherwise it is the plain history title.
        setToolbarTitle(adapter.isEditMode() ?  toolbarTitle + " " + getString(R.string.label_edit) : toolbarTitle);
        setToolbarRightTextButton(getString(rightButtonText), null);
        // The all-check and delete buttons are visible only while editing.
        buttonLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        ScreenTagManager.getInstance().tryTagScreen(isEditMode ? KInsightTagScreenValue.RECENT_EDIT : KInsightTagScreenValue.RECENT);
    }
}
