package com.sylafen.KimGiSa.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.data.model.SearchAddressModel;

import java.util.ArrayList;

/**
 * The parts of an address to choose from, level by level: in a grid of names (mode 1, the top
 * levels) or a list (mode 0). A tapped row goes to the listener.
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SearchAddressModel> data;
    private int mode;
    private OnItemClickListener itemClickListener;

    public void setData(ArrayList<SearchAddressModel> data) {
        this.data = data;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search_address_item, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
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
        TextView name = (TextView) holder.itemView.findViewById(R.id.list_search_address_tv_name);
        name.setText(data.get(position).name);
        name.setGravity(mode == 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
    }
}
