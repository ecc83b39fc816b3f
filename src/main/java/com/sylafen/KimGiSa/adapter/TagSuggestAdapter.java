package com.sylafen.KimGiSa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.data.model.TagSuggestModel;

import java.util.ArrayList;

/** The stored tags that match what is typed, shown as "#name"; a tapped row goes to the listener. */
public class TagSuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ArrayList<TagSuggestModel> listData;
    private TagSuggestClickListener itemClickListener;

    public TagSuggestAdapter(Context context, ArrayList<TagSuggestModel> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setOnItemClickListener(TagSuggestClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setListData(ArrayList<TagSuggestModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public String getTagName(int position) {
        return listData.get(position).tagName;
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_tag_suggest_item, parent, false);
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
        ((TextView) holder.itemView.findViewById(R.id.list_tag_suggest_tv_name)).setText("#" + getTagName(position));
    }
}
