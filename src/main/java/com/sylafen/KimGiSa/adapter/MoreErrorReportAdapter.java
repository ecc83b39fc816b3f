/*
 * Displays a list of map error report entries in a RecyclerView. Each entry is an ErrorReportItems
 * record that holds image and info URIs, date, from, to and address text, and version values, and
 * it can be passed through a Parcel. The adapter inflates one row layout per holder and fills the
 * holder's text views from the list at bind time. It also starts an ErrorReportImageLoadTask for
 * the row's image on each bind. A tap on a row's description area goes to the shared click
 * listener, which forwards it to the item click listener when one is set.
 */
package com.sylafen.KimGiSa.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.DortaLorSDK.Util.KNImagePool;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.activity.MoreErrorReportListActivity;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.util.FontUtil;

import java.util.ArrayList;

/**
 * 맵오류신고 목록 어댑터
 */
public final class MoreErrorReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "MoreErrorReportAdapter";
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;

    MoreErrorReportListActivity activity;
    /**
     * Held by reference as set; when it is null getItemCount reports 0, so no row is ever bound
     * against a null list.
     */
    ArrayList<ErrorReportItems> errorList;

    protected ErrorReportItemClickListener itemClickListener;
    protected View.OnClickListener clickListener;
    KNImagePool imagePool;

    public MoreErrorReportAdapter(MoreErrorReportListActivity activity) {
        this.activity = activity;
        this.imagePool = GlobalApplication.getDortaLorSDK().getKNImagePool();

        // The default row listener reads itemClickListener at click time, so
        // setOnItemClickListener still takes effect on holders that already exist, and a click
        // with no item listener set does nothing.
        this.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v);
            }
        };
    }

    public MoreErrorReportAdapter(MoreErrorReportListActivity activity, ArrayList<ErrorReportItems> errorList) {
        this(activity);
        setErrorList(errorList);
    }


    /**
     * Only swaps the reference and does not notify the RecyclerView, so the shown rows change only
     * after the caller triggers a refresh.
     */
    public void setErrorList(ArrayList<ErrorReportItems> errorList) {
        this.errorList = errorList;
    }

    public ArrayList<ErrorReportItems> getErrorList() {
        return this.errorList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_ITEM produces a holder and any other view type leaves this null;
        // getItemViewType returns TYPE_ITEM for every position, so each holder created here is an
        // item holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
                holder = this.createItemHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (this.getItemViewType(position)) {
            case TYPE_ITEM:
                this.bindItemHolder(holder, position);
                break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public final int getItemCount() {
        if (this.errorList == null) {
            return 0;
        } else {
            return this.errorList.size();
        }
    }

    /**
     * 아이템을 담을 ViewHolder를 생성한다.
     *
     * @param parent RecyclerView
     * @return ViewHolder
     */
    public final ErrorReportItemHolder createItemHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_more_error_report, parent, false);
        FontUtil.setGlobalFont(view.getRootView(), 0);
        ErrorReportItemHolder holder = new ErrorReportItemHolder(view);
        // The listener in place at creation time is the one attached, so a later
        // setOnClickListener call does not reach holders that were already created.
        holder.llDesc.setOnClickListener(this.clickListener);

        return holder;
    }

    /**
     * Item holder에 데이터를 바인딩한다.
     *
     * @param holder   Item holder
     * @param position index
     */
    public final void bindItemHolder(RecyclerView.ViewHolder holder, int position) {

        // position indexes errorList directly, which lines up because getItemCount returns the
        // list size and every row is an item row.
        ErrorReportItems errorInfo = this.errorList.get(position);
        // The cast holds because createItemHolder is the only factory that onCreateViewHolder
        // uses.
        ErrorReportItemHolder eholder = (ErrorReportItemHolder) holder;

        eholder.tvDate.setText(errorInfo.mDate);
        eholder.tvFrom.setText(errorInfo.mFrom);
        eholder.tvTo.setText(errorInfo.mTo);
        eholder.tvAddress.setText(errorInfo.mAddress);

        // A new task starts on every bind with the current position, so each rebind of a recycled
        // holder issues its own image load for the item now shown.
        ErrorReportImageLoadTask errorReportImageLoadTask = new ErrorReportImageLoadTask(this, eholder, errorInfo);
        errorReportImageLoadTask.execute(position);
    }

    public final void cleanup() {
    }

    public final void setOnItemClickListener(ErrorReportItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * <pre>
     * 맵오류신고 리스트 아이템
     * </pre>
     */
    public static class ErrorReportItems implements Parcelable {
        public String mImageUri;
        public String mInfoUri;
        public String mDate;
        public String mFrom;
        public String mTo;
        public String mAddress;
        public int mNetVer;
        public String mMapVer;

        public boolean mChecked;

        /**
         * 맵 오류 신고 항목 생성
         */
        public ErrorReportItems(String imageUri, String infoUri, String date, String from, String to, String address, int netVer, String mapVer) {
            this.mImageUri = imageUri;
            this.mInfoUri = infoUri;
            this.mDate = date;
            this.mFrom = from;
            this.mTo = to;
            this.mAddress = address;
            this.mNetVer = netVer;
            this.mMapVer = mapVer;

            // New items start unchecked, while the Parcel constructor restores whatever value was
            // written.
            this.mChecked = false;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them; changing one side
         * without the other shifts every later value.
         */
        protected ErrorReportItems(Parcel in) {
            mImageUri = in.readString();
            mInfoUri = in.readString();
            mDate = in.readString();
            mFrom = in.readString();
            mTo = in.readString();
            mAddress = in.readString();
            mNetVer = in.readInt();
            mMapVer = in.readString();
            // mChecked travels as an int, so a stored 1 gives true and any other value gives
            // false.
            mChecked = in.readInt() == 1 ? true : false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mImageUri);
            dest.writeString(mInfoUri);
            dest.writeString(mDate);
            dest.writeString(mFrom);
            dest.writeString(mTo);
            dest.writeString(mAddress);
            dest.writeInt(mNetVer);
            dest.writeString(mMapVer);
            dest.writeInt(mChecked ? 1 : 0);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild single items and arrays of them when
         * they are read back from a Parcel.
         */
        public static final Creator<ErrorReportItems> CREATOR = new Creator<ErrorReportItems>() {
            @Override
            public ErrorReportItems createFromParcel(Parcel in) {
                return new ErrorReportItems(in);
            }

            @Override
            public ErrorReportItems[] newArray(int size) {
                return new ErrorReportItems[size];
            }
        };
    }
}
