package com.sylafen.KimGiSa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.view.listener.OnItemDoubleClickListener;

import java.util.ArrayList;

/** The saved destinations that a search found: name and address; a tap opens one, a double tap drives there. */
public class MyDestinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ArrayList<DestinationModel> data;
    private DestinationItemClickListener itemClickListener;
    private OnItemDoubleClickListener itemDoubleClickListener;

    private final RowTapHandler rowTapHandler = new RowTapHandler() {
        @Override
        void onSingleTap(View view) {
            if (itemClickListener != null) itemClickListener.onItemClick(view);
        }

        @Override
        void onDoubleTap(View view) {
            if (itemDoubleClickListener != null) itemDoubleClickListener.onItemDoubleClick(view);
        }
    };

    public MyDestinationAdapter(Context context, ArrayList<DestinationModel> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(ArrayList<DestinationModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(DestinationItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener listener) {
        this.itemDoubleClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_destination_item, parent, false);
        view.setOnClickListener(rowTapHandler);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DestinationModel destination = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.list_destination_item_tv_name)).setText(destination.poiName);
        ((TextView) holder.itemView.findViewById(R.id.list_destination_item_tv_address)).setText(destination.getAddr());
    }
}
