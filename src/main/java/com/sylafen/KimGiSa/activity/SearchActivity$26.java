/*
 * Callback for the saved-destination lookup: a success is handed to the main thread for filtering
 * and display, and a failure empties the activity's destinations and logs it.
 */
package com.sylafen.KimGiSa.activity;

import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.DestinationListCallback;
import com.sylafen.KimGiSa.util.log.Logger;

import java.util.ArrayList;

final class SearchActivity$26 implements DestinationListCallback {
    final SearchActivity activity;
    final String keyword;

    SearchActivity$26(final SearchActivity activity, final String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void onSuccess(final ArrayList<DestinationModel> destinations) {
        this.activity.runOnUiThread(new SearchActivity$26$1(this, destinations));
    }


    @Override
    public final void onFail(final int code, final String reason) {
        // Unlike success, this clear runs on whatever thread calls the callback.
        this.activity.destinations.clear();

        Logger.debug("getDestinationSearchResultList fail ");
    }
}
