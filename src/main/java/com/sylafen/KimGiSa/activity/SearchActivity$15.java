/*
 * Click handler for the result adapter's extra views; only the view for more saved places acts,
 * opening the saved-destinations screen with the current matches.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylafen.KimGiSa.R;

final class SearchActivity$15 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$15(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.list_search_result_layout_my_place_more) {
            final Bundle bundle = new Bundle();
            // The list goes into a Bundle that is itself sent as an extra, both under the key
            // DestinationDatas.
            bundle.putParcelableArrayList("DestinationDatas", this.activity.destinations);

            final Intent intent = new Intent(this.activity, SearchMyDestinationsActivity.class);
            intent.putExtra("DestinationDatas", bundle);
            this.activity.startActivity(intent);
        }
    }
}
