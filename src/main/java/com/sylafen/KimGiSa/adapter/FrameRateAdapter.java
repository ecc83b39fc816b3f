package com.sylafen.KimGiSa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.R;

import java.util.ArrayList;

/** The preview frame rates as "N fps" (the range's top), the chosen one checked. */
public class FrameRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FrameRateItem> frameRateList;
    private OnFrameRateItemClickListener itemClickListener;

    public FrameRateAdapter(ArrayList<FrameRateItem> frameRateList) {
        this.frameRateList = frameRateList;
    }

    public ArrayList<FrameRateItem> getFrameRateList() {
        return frameRateList;
    }

    public void setFrameRateList(ArrayList<FrameRateItem> frameRateList) {
        this.frameRateList = frameRateList;
    }

    public void setOnItemClickListener(OnFrameRateItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return frameRateList == null ? 0 : frameRateList.size();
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
        FrameRateItem item = frameRateList.get(position);
        int[] range = item.getRange();
        ((TextView) holder.itemView.findViewById(R.id.list_setting_check_tv_label)).setText((range[range.length - 1] / 1000) + " fps");
        holder.itemView.findViewById(R.id.list_setting_check_iv_check).setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }
}
