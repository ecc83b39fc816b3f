/*
 * Double-tap handler for the keyword list that starts route guidance at once, but only for row 0
 * while at least one saved destination matches; every other row is ignored.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer.KNRGRPContainerReqOrigin;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.view.listener.OnItemDoubleClickListener;

final class SearchActivity$10 implements OnItemDoubleClickListener {
    final SearchActivity activity;

    SearchActivity$10(final SearchActivity activity) { this.activity = activity; }

    @Override
    public final void onItemDoubleClick(final View v) {
        // getChildLayoutPosition gives -1 for a view no longer laid out, so such taps are dropped.
        final int pos = this.activity.resultRecyclerView.getChildLayoutPosition(v);
        if(pos == -1) {
            return;
        }

        if(pos == 0) {
            // The null and size checks cover matches that a text change has already cleared.
            if(this.activity.destinations != null && this.activity.destinations.size() > 0) {
                final DestinationModel dest = this.activity.destinations.get(0);
                if(dest != null) {
                    NavigationUtil.startingDirections(this.activity, dest, KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_SearchResult);
                }
            }
        }
    }
}
