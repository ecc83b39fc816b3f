package com.sylafen.KimGiSa.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.data.dao.DestinationHistoryDao;
import com.sylafen.KimGiSa.data.model.DestinationHistoryModel;
import com.sylafen.KimGiSa.view.listener.ItemClickListener;
import com.sylafen.KimGiSa.view.listener.OnItemDoubleClickListener;
import com.sylafen.KimGiSa.view.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The visited destinations (positions 0 .. getItemSize() - 1), checkable in edit mode by their
 * history key, followed by the header views added (view type 1, e.g. the empty message).
 */
public class DestinationHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private final Context context;
    private ArrayList<DestinationHistoryModel> data;
    private final ArrayList<View> headers = new ArrayList<>();
    private final HashSet<String> checkedKeys = new HashSet<>();
    private DestinationHistoryDao.OrderType orderType = DestinationHistoryDao.OrderType.RECENT_VISIT;
    private Point currentPosition;
    private boolean editMode;
    private ItemClickListener itemClickListener;
    private OnItemDoubleClickListener itemDoubleClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private final RowTapHandler rowTapHandler = new RowTapHandler() {
        @Override
        void onSingleTap(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view);
            }
        }

        @Override
        void onDoubleTap(View view) {
            if (itemDoubleClickListener != null) {
                itemDoubleClickListener.onItemDoubleClick(view);
            }
        }
    };

    private final View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return itemLongClickListener != null && itemLongClickListener.onItemLongClick(v);
        }
    };

    public DestinationHistoryAdapter(Context context, ArrayList<DestinationHistoryModel> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<DestinationHistoryModel>();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener listener) {
        this.itemDoubleClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public DestinationHistoryDao.OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(DestinationHistoryDao.OrderType orderType) {
        this.orderType = orderType;
    }

    public void setCurrentPosition(Point currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /** Sets the history shown; the header views added before are taken away. */
    public void setListData(ArrayList<DestinationHistoryModel> list) {
        data = list != null ? list : new ArrayList<DestinationHistoryModel>();
        headers.clear();
        notifyDataSetChanged();
    }

    public void addHeader(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public int getItemSize() {
        return data.size();
    }

    public DestinationHistoryModel getItem(int position) {
        return data.get(position);
    }

    public void changeItemCheckState(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        String key = data.get(position).key;
        if (!checkedKeys.remove(key)) {
            checkedKeys.add(key);
        }
    }

    /** Checks every row, or clears them all when every row was checked already. */
    public void changeItemAllCheck() {
        boolean allChecked = isAllChecked();
        checkedKeys.clear();
        if (!allChecked) {
            for (DestinationHistoryModel item : data) {
                checkedKeys.add(item.key);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAllChecked() {
        return !data.isEmpty() && checkedKeys.size() == data.size();
    }

    public void setSelectedClear() {
        checkedKeys.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return checkedKeys.size();
    }

    public ArrayList<String> getSelectedId() {
        return new ArrayList<>(checkedKeys);
    }

    @Override
    public int getItemCount() {
        return data.size() + headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_ITEM : TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_destination_history_item, parent, false);
            view.setOnClickListener(rowTapHandler);
            view.setOnLongClickListener(longClickHandler);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_HEADER) {
            View header = headers.get(position - data.size());
            FrameLayout frame = (FrameLayout) view;
            frame.removeAllViews();
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            frame.addView(header);
            return;
        }
        DestinationHistoryModel item = data.get(position);
        CheckBox check = view.findViewById(R.id.list_destination_history_cb_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(checkedKeys.contains(item.key));
        ((TextView) view.findViewById(R.id.list_destination_history_tv_name)).setText(item.poiName);
        ((TextView) view.findViewById(R.id.list_destination_history_tv_address)).setText(TextUtils.isEmpty(item.roadAddress) ? item.address : item.roadAddress);
        String distance = "";
        if (currentPosition != null) {
            distance = KNGlobalDef.KNToDistStr((int) Math.hypot(item.x - currentPosition.x, item.y - currentPosition.y));
        }
        ((TextView) view.findViewById(R.id.list_destination_history_tv_distance)).setText(distance);
    }
}
