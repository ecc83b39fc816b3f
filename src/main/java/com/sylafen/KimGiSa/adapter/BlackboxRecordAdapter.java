package com.sylafen.KimGiSa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.DortaLorSDK.Data.Data.KNCameraSize;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.manager.AppDataManager;

import java.util.ArrayList;

/**
 * The blackbox settings list: a header row with the recording options (position 0), one row per
 * recorded clip, and a footer row to delete them all.
 */
public class BlackboxRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final ArrayList<BlackboxRecordItem> recordList;

    private BlackboxRecordClickListener itemClickListener;

    private final View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v);
            }
        }
    };

    public BlackboxRecordAdapter(ArrayList<BlackboxRecordItem> recordList) {
        this.recordList = recordList;
    }

    public void setOnItemClickListener(BlackboxRecordClickListener listener) {
        this.itemClickListener = listener;
    }

    public ArrayList<BlackboxRecordItem> getRecordList() {
        return recordList;
    }

    /** Shows the stored recording options again in the header row. */
    public void updateHeaderValues() {
        notifyItemChanged(0);
    }

    /** Shows the footer again after the record list changed (it is hidden with no records). */
    public void updateRecordListValues() {
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return recordList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.list_setting_blackbox_header, parent, false);
            view.findViewById(R.id.list_setting_blackbox_header_btn_use).setOnClickListener(clickHandler);
            view.findViewById(R.id.list_setting_blackbox_header_btn_encoder).setOnClickListener(clickHandler);
            view.findViewById(R.id.list_setting_blackbox_header_btn_record_size).setOnClickListener(clickHandler);
            view.findViewById(R.id.list_setting_blackbox_header_btn_record_max).setOnClickListener(clickHandler);
            view.findViewById(R.id.list_setting_blackbox_header_btn_record_voice).setOnClickListener(clickHandler);
        } else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.list_setting_blackbox_footer, parent, false);
            view.findViewById(R.id.list_setting_blackbox_footer_btn_delete_all).setOnClickListener(clickHandler);
        } else {
            view = inflater.inflate(R.layout.list_setting_blackbox_item, parent, false);
            view.findViewById(R.id.list_setting_blackbox_btn_item).setOnClickListener(clickHandler);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            AppDataManager manager = AppDataManager.getInstance();
            ((CheckBox) view.findViewById(R.id.list_setting_blackbox_header_cb_use)).setChecked(manager.getBlackbox());
            view.findViewById(R.id.list_setting_blackbox_header_ll_use).setVisibility(manager.getBlackbox() ? View.VISIBLE : View.GONE);
            ((CheckBox) view.findViewById(R.id.list_setting_blackbox_header_cb_record_voice)).setChecked(manager.getBlackboxUseAudio());
            String title = view.getContext().getString(R.string.title_setting_blackbox_encoder);
            ((Button) view.findViewById(R.id.list_setting_blackbox_header_btn_encoder)).setText(title + " : " + manager.getBlackboxEncorder());
            KNCameraSize size = manager.getBlackboxSize();
            title = view.getContext().getString(R.string.title_setting_blackbox_size);
            ((Button) view.findViewById(R.id.list_setting_blackbox_header_btn_record_size)).setText(size == null ? title : title + " : " + size.width + "x" + size.height);
            title = view.getContext().getString(R.string.title_setting_blackbox_max);
            ((Button) view.findViewById(R.id.list_setting_blackbox_header_btn_record_max)).setText(title + " : " + manager.getBlackboxMaxSize());
        } else if (viewType == TYPE_FOOTER) {
            view.setVisibility(recordList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            BlackboxRecordItem item = recordList.get(position - 1);
            ((TextView) view.findViewById(R.id.list_setting_blackbox_tv_item)).setText(item.mDate + " " + item.mHourFrom + " ~ " + item.mHourTo + " (" + item.mTime + ")");
        }
    }
}
