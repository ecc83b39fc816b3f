package com.sylafen.KimGiSa.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.util.ImageUtil;
import com.sylafen.KimGiSa.util.ResourceDownloader;
import com.sylafen.KimGiSa.view.listener.ItemClickListener;

import java.util.ArrayList;

/**
 * The voice list: a title row, the voices on the device (local), then, when there is a download
 * list, a second title row and the voices to download. Title rows are of view type 2. In edit
 * mode the local voices are marked for deletion instead of chosen.
 */
public class VoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 2;

    private final Activity activity;
    private ArrayList<VoiceItem> localList;
    private ArrayList<VoiceItem> downloadList;
    private final ArrayList<VoiceItem> deleteList = new ArrayList<>();
    private boolean editMode;
    private ItemClickListener itemClickListener;

    public VoiceListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ArrayList<VoiceItem> getLocalList() {
        return localList;
    }

    public void setLocalList(ArrayList<VoiceItem> list) {
        localList = list;
    }

    public ArrayList<VoiceItem> getDownloadList() {
        return downloadList;
    }

    public void setDownloadList(ArrayList<VoiceItem> list) {
        downloadList = list;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void toggleFromDeleteList(VoiceItem item) {
        if (!deleteList.remove(item)) deleteList.add(item);
    }

    public ArrayList<VoiceItem> getDeleteList() {
        return deleteList;
    }

    public void clearDeleteList() {
        deleteList.clear();
    }

    /** How many voices are marked for deletion. */
    public int getSelectedItemForDelete() {
        return deleteList.size();
    }

    private int localCount() {
        return localList == null ? 0 : localList.size();
    }

    @Override
    public int getItemCount() {
        return 1 + localCount() + (downloadList == null ? 0 : 1 + downloadList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 || position == localCount() + 1 ? TYPE_HEADER : TYPE_ITEM;
    }

    private VoiceItem getItem(int position) {
        if (position <= localCount()) return localList.get(position - 1);
        return downloadList.get(position - localCount() - 2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.list_more_voice_header, parent, false)) {
            };
        }
        View view = inflater.inflate(R.layout.list_more_voice_item, parent, false);
        view.findViewById(R.id.list_more_voice_ll_item).setOnClickListener(new View.OnClickListener() {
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
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_HEADER) {
            ((TextView) view.findViewById(R.id.list_more_voice_tv_header)).setText(
                    position == 0 ? R.string.label_more_voice_list_local : R.string.label_more_voice_list_download);
            return;
        }
        VoiceItem item = getItem(position);
        boolean local = position <= localCount();
        ((TextView) view.findViewById(R.id.list_more_voice_tv_name)).setText(item.mDlcObjectSound.name);

        ImageView badge = (ImageView) view.findViewById(R.id.list_more_voice_iv_badge);
        Bitmap badgeBitmap = item.mIndex < 0 ? null : ImageUtil.getLocalImage(ResourceDownloader.getBadgeFilePath(item));
        badge.setImageBitmap(badgeBitmap);

        boolean checked = local && (editMode ? deleteList.contains(item) : item.mSelected);
        view.findViewById(R.id.list_more_voice_iv_check).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
