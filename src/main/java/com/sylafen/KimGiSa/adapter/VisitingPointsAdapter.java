package com.sylafen.KimGiSa.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.view.listener.ItemClickListener;

import java.util.ArrayList;

/**
 * Saved destinations to pick as visiting points, under an optional header row (position 0). A row
 * is checked while its destination is among the visiting points.
 */
public class VisitingPointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private ArrayList<DestinationModel> data;
    private ArrayList<DestinationModel> visitingPoints = new ArrayList<>();
    private View headerView;
    private Point currentPosition;
    private DestinationDao.OrderType orderType = DestinationDao.OrderType.NAME;
    private ItemClickListener itemClickListener;

    private final View.OnClickListener rowClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v);
            }
        }
    };

    public VisitingPointsAdapter(Context context, ArrayList<DestinationModel> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<DestinationModel>();
    }

    public void addHeader(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setVisitingPoints(ArrayList<DestinationModel> visitingPoints) {
        this.visitingPoints = visitingPoints != null ? visitingPoints : new ArrayList<DestinationModel>();
    }

    public ArrayList<DestinationModel> getVisitingPoints() {
        return visitingPoints;
    }

    public DestinationDao.OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(DestinationDao.OrderType orderType) {
        this.orderType = orderType;
    }

    public void setCurrentPosition(Point currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setListData(ArrayList<DestinationModel> list) {
        data = list != null ? list : new ArrayList<DestinationModel>();
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    private int indexOfVisitingPoint(DestinationModel destination) {
        for (int i = 0; i < visitingPoints.size(); i++) {
            if (visitingPoints.get(i).destinationId != null && visitingPoints.get(i).destinationId.equals(destination.destinationId)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the row's destination to the visiting points, or takes it out when it is there. */
    public void changeItemCheckState(int position) {
        int index = position - headerCount();
        if (index < 0 || index >= data.size()) {
            return;
        }
        DestinationModel destination = data.get(index);
        int visitingIndex = indexOfVisitingPoint(destination);
        if (visitingIndex >= 0) {
            visitingPoints.remove(visitingIndex);
        } else {
            visitingPoints.add(destination);
        }
        notifyItemChanged(position);
    }

    public int getSelectedCount() {
        return visitingPoints.size();
    }

    @Override
    public int getItemCount() {
        return data.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.list_favorite_place, parent, false);
        view.setOnClickListener(rowClickHandler);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        DestinationModel destination = data.get(position - headerCount());
        View view = holder.itemView;
        ((CheckBox) view.findViewById(R.id.list_favorite_place_cb_check)).setChecked(indexOfVisitingPoint(destination) >= 0);
        ((TextView) view.findViewById(R.id.list_favorite_place_tv_name)).setText(destination.poiName);
        ((TextView) view.findViewById(R.id.list_favorite_place_tv_address)).setText(destination.getAddr());
        String distance = "";
        if (currentPosition != null) {
            distance = KNGlobalDef.KNToDistStr((int) Math.hypot(destination.x - currentPosition.x, destination.y - currentPosition.y));
        }
        ((TextView) view.findViewById(R.id.list_favorite_place_tv_distance)).setText(distance);
    }
}
