package com.sylafen.KimGiSa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.data.model.AddrSearchItemModel;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.data.model.PoiSearchItem;
import com.sylafen.KimGiSa.view.listener.OnItemDoubleClickListener;

import java.util.ArrayList;

/**
 * The results of a search: first, when saved destinations match, the best one with a button for
 * all of them; then by result type the places (2), the addresses (0) or the addresses and then the
 * places (1). For a category search (fuel, charging) the place's extra information shows too.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MY_PLACE = 0;
    private static final int TYPE_RESULT = 1;

    private final Context context;
    private ArrayList<DestinationModel> destinations;
    private ArrayList<PoiSearchItem> poiData = new ArrayList<>();
    private ArrayList<AddrSearchItemModel> addrData = new ArrayList<>();
    private int resultType = 2;
    private int categoryType;
    private View.OnClickListener itemClickListener;
    private OnItemDoubleClickListener itemDoubleClickListener;
    private View.OnClickListener clickListener;

    private final RowTapHandler rowTapHandler = new RowTapHandler() {
        @Override
        void onSingleTap(View view) {
            if (itemClickListener != null) itemClickListener.onClick(view);
        }

        @Override
        void onDoubleTap(View view) {
            if (itemDoubleClickListener != null) itemDoubleClickListener.onItemDoubleClick(view);
        }
    };

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(final SearchResultItemClickListener listener) {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        };
    }

    public void setOnItemClickListener(final OnSearchResultItemClickListener listener) {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        };
    }

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener listener) {
        this.itemDoubleClickListener = listener;
    }

    /** Hears the button for all the matching saved destinations. */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setDataDestinations(ArrayList<DestinationModel> destinations, String keyword) {
        this.destinations = destinations;
    }

    public void setPoiData(int resultType, ArrayList<PoiSearchItem> poiData) {
        this.resultType = resultType;
        this.poiData = poiData != null ? poiData : new ArrayList<PoiSearchItem>();
    }

    public void setAddrData(int resultType, ArrayList<AddrSearchItemModel> addrData) {
        this.resultType = resultType;
        this.addrData = addrData != null ? addrData : new ArrayList<AddrSearchItemModel>();
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void clearDatas() {
        poiData = new ArrayList<>();
        addrData = new ArrayList<>();
    }

    public PoiSearchItem getPoiItem(int position) {
        return poiData.get(position);
    }

    public AddrSearchItemModel getAddrItem(int position) {
        return addrData.get(position);
    }

    private int offset() {
        return destinations != null && !destinations.isEmpty() ? 1 : 0;
    }

    private int addrCount() {
        return resultType == 2 ? 0 : addrData.size();
    }

    private int poiCount() {
        return resultType == 0 ? 0 : poiData.size();
    }

    @Override
    public int getItemCount() {
        return offset() + addrCount() + poiCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < offset() ? TYPE_MY_PLACE : TYPE_RESULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_MY_PLACE) {
            view = inflater.inflate(R.layout.list_search_my_place_item, parent, false);
            view.findViewById(R.id.list_search_result_layout_my_place_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onClick(v);
                }
            });
        } else {
            view = inflater.inflate(R.layout.list_destination_item, parent, false);
        }
        view.setOnClickListener(rowTapHandler);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_MY_PLACE) {
            ((TextView) view.findViewById(R.id.list_search_my_place_tv_name)).setText(destinations.get(0).poiName);
            return;
        }
        int index = position - offset();
        String name;
        String address;
        if (index < addrCount()) {
            AddrSearchItemModel addr = addrData.get(index);
            name = addr.name;
            address = !TextUtils.isEmpty(addr.rn_addr) ? addr.rn_addr : addr.addr;
        } else {
            PoiSearchItem poi = poiData.get(index - addrCount());
            name = poi.name;
            address = !TextUtils.isEmpty(poi.rn_addr) ? poi.rn_addr : poi.addr;
            if (categoryType != 0 && !TextUtils.isEmpty(poi.add_info)) address = poi.add_info + "  " + address;
        }
        ((TextView) view.findViewById(R.id.list_destination_item_tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.list_destination_item_tv_address)).setText(address);
    }
}
