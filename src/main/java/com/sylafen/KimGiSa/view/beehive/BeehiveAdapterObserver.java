package com.sylafen.KimGiSa.view.beehive;

import android.database.DataSetObserver;

/**
 * Lays the beehive out again when its adapter's cells change: the selected cell, the content size
 * from the adapter's ring radius, and the starting scale.
 */
final class BeehiveAdapterObserver extends DataSetObserver {
    private final BeehiveView view;

    BeehiveAdapterObserver(BeehiveView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        if (view.adapter == null) {
            return;
        }
        view.selectedCell = view.adapter.getSelectedDestinationCell();
        view.calcContentsSize();
        view.initScale();
        view.updateMatrixValues();
        view.invalidate();
    }
}
