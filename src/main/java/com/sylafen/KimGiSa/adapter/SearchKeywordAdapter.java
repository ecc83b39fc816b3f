package com.sylafen.KimGiSa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.data.model.PoiSearchResult;
import com.sylafen.KimGiSa.view.listener.OnItemDoubleClickListener;

import java.util.ArrayList;

/**
 * The keywords under the search bar: the recent searches (mode 0, each with its delete button,
 * and a last row that deletes them all) or the suggestions for what is typed (mode 1). When saved
 * destinations match, the best one comes first. The delete button's tag is its keyword's index.
 */
public class SearchKeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MY_PLACE = 0;
    private static final int TYPE_KEYWORD = 1;
    private static final int TYPE_DELETE_ALL = 2;

    private final Context context;
    private ArrayList<PoiSearchResult> keywords;
    private ArrayList<DestinationModel> destinations;
    private int mode;
    private SearchKeywordClickListener itemClickListener;
    private OnItemDoubleClickListener itemDoubleClickListener;
    private View.OnClickListener clickListener;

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

    public SearchKeywordAdapter(ArrayList<PoiSearchResult> keywords, Context context) {
        this.keywords = keywords;
        this.context = context;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setData(ArrayList<PoiSearchResult> keywords, String keyword, ArrayList<DestinationModel> destinations) {
        this.keywords = keywords;
        this.destinations = destinations;
    }

    public void setOnItemClickListener(SearchKeywordClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener listener) {
        this.itemDoubleClickListener = listener;
    }

    /** Hears the delete buttons and the delete-all row. */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    private int offset() {
        return destinations != null && !destinations.isEmpty() ? 1 : 0;
    }

    private int keywordCount() {
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public int getItemCount() {
        return offset() + keywordCount() + (mode == 0 && keywordCount() > 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < offset()) return TYPE_MY_PLACE;
        return position - offset() < keywordCount() ? TYPE_KEYWORD : TYPE_DELETE_ALL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_DELETE_ALL) {
            view = inflater.inflate(R.layout.list_search_history_delete_all, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onClick(v);
                }
            });
        } else if (viewType == TYPE_MY_PLACE) {
            view = inflater.inflate(R.layout.list_search_my_place_item, parent, false);
            view.setOnClickListener(rowTapHandler);
        } else {
            view = inflater.inflate(R.layout.list_search_keyword_item, parent, false);
            view.setOnClickListener(rowTapHandler);
            view.findViewById(R.id.list_search_suggest_btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onClick(v);
                }
            });
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        int type = getItemViewType(position);
        if (type == TYPE_MY_PLACE) {
            ((TextView) view.findViewById(R.id.list_search_my_place_tv_name)).setText(destinations.get(0).poiName);
            view.findViewById(R.id.list_search_result_layout_my_place_more).setVisibility(View.GONE);
        } else if (type == TYPE_KEYWORD) {
            int index = position - offset();
            ((TextView) view.findViewById(R.id.list_search_keyword_tv_name)).setText(keywords.get(index).name);
            View delete = view.findViewById(R.id.list_search_suggest_btn_delete);
            delete.setTag(index);
            delete.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
