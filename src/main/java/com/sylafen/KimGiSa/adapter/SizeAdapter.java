package com.sylafen.KimGiSa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.R;

import java.util.ArrayList;

/** The recording sizes as "width x height", the chosen one checked. */
public class SizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<SizeItem> sizeItems;
    private OnSizeItemClickListener itemClickListener;

    public SizeAdapter(ArrayList<SizeItem> sizeItems) {
        this.sizeItems = sizeItems;
    }

    public void setOnItemClickListener(OnSizeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return sizeItems == null ? 0 : sizeItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_setting_check_item, parent, false);
        view.findViewById(R.id.list_setting_check_ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(v);
            }
        });
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SizeItem item = sizeItems.get(position);
        ((TextView) holder.itemView.findViewById(R.id.list_setting_check_tv_label)).setText(item.mCameraSize.width + " x " + item.mCameraSize.height);
        holder.itemView.findViewById(R.id.list_setting_check_iv_check).setVisibility(item.mIsChecked ? View.VISIBLE : View.INVISIBLE);
    }
}
