package com.sylafen.KimGiSa.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.sylafen.KimGiSa.adapter.MoreErrorReportAdapter.ErrorReportItems;

/**
 * Loads a row's captured screen off the main thread, through the SDK's image pool (a quarter of
 * its size), and shows it unless the holder was rebound to another row meanwhile.
 */
final class ErrorReportImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
    private final MoreErrorReportAdapter adapter;
    private final ErrorReportItemHolder holder;
    private final ErrorReportItems item;
    private int position;

    ErrorReportImageLoadTask(MoreErrorReportAdapter adapter, ErrorReportItemHolder holder, ErrorReportItems item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    protected Bitmap doInBackground(Integer... positions) {
        position = positions[0];
        if (item.mImageUri == null) return null;
        return adapter.imagePool.getBitmap(item.mImageUri, 4);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (holder.getAdapterPosition() != position && holder.getAdapterPosition() != -1) return;
        holder.ivError.setImageBitmap(bitmap);
        holder.rlImageCheck.setVisibility(item.mChecked && bitmap != null ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
