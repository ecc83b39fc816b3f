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
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.view.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Saved destinations to check (in edit mode) by their destination id, each with its distance from
 * the current position (KATEC metres).
 */
public class DestinationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<DestinationModel> data;
    private final HashSet<String> checkedIds = new HashSet<>();
    private Point currentPosition;
    private boolean editMode;
    private ItemClickListener itemClickListener;

    private final View.OnClickListener rowClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v);
            }
        }
    };

    public DestinationListAdapter(Context context, ArrayList<DestinationModel> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<DestinationModel>();
    }

    public void setCurrentPosition(Point currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setListData(ArrayList<DestinationModel> list) {
        data = list != null ? list : new ArrayList<DestinationModel>();
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<DestinationModel> list) {
        if (list != null) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    /** Checks the given destinations (by id) in addition to those already checked. */
    public void setCheckedIds(ArrayList<DestinationModel> list) {
        for (DestinationModel destination : list) {
            checkedIds.add(destination.destinationId);
        }
    }

    public void changeItemCheckState(int position) {
        String id = data.get(position).destinationId;
        if (!checkedIds.remove(id)) {
            checkedIds.add(id);
        }
    }

    public int getSelectedCount() {
        return checkedIds.size();
    }

    public ArrayList<String> getSelectedId() {
        return new ArrayList<>(checkedIds);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_favorite_place, parent, false);
        view.setOnClickListener(rowClickHandler);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DestinationModel destination = data.get(position);
        View view = holder.itemView;
        CheckBox check = view.findViewById(R.id.list_favorite_place_cb_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(checkedIds.contains(destination.destinationId));
        ((TextView) view.findViewById(R.id.list_favorite_place_tv_name)).setText(destination.poiName);
        ((TextView) view.findViewById(R.id.list_favorite_place_tv_address)).setText(destination.getAddr());
        String distance = "";
        if (currentPosition != null) {
            distance = KNGlobalDef.KNToDistStr((int) Math.hypot(destination.x - currentPosition.x, destination.y - currentPosition.y));
        }
        ((TextView) view.findViewById(R.id.list_favorite_place_tv_distance)).setText(distance);
    }
}
