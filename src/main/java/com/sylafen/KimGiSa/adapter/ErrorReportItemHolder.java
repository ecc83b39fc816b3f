package com.sylafen.KimGiSa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.R;

/** A row of the error report list: the captured screen, its check mark, and when and where it was taken. */
public class ErrorReportItemHolder extends RecyclerView.ViewHolder {
    public final ImageView ivError;
    public final RelativeLayout rlImageCheck;
    public final LinearLayout llDesc;
    public final TextView tvDate;
    public final TextView tvFrom;
    public final TextView tvTo;
    public final TextView tvAddress;

    public ErrorReportItemHolder(View view) {
        super(view);
        ivError = (ImageView) view.findViewById(R.id.list_more_error_report_iv_error);
        rlImageCheck = (RelativeLayout) view.findViewById(R.id.list_more_error_report_rl_check);
        llDesc = (LinearLayout) view.findViewById(R.id.list_more_error_report_ll_desc);
        tvDate = (TextView) view.findViewById(R.id.list_more_error_report_tv_date);
        tvFrom = (TextView) view.findViewById(R.id.list_more_error_report_tv_from);
        tvTo = (TextView) view.findViewById(R.id.list_more_error_report_tv_to);
        tvAddress = (TextView) view.findViewById(R.id.list_more_error_report_tv_address);
    }
}
