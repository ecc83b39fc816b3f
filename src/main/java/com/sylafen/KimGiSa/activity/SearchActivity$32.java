/*
 * Click handler for the region-selection text that logs the filter use and opens the address
 * screen as a region picker with the current keyword and city index. It does nothing while a
 * search runs, and does not set busy itself.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.manager.KInsightManager;

final class SearchActivity$32 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$32(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if(this.activity.busy) {
            return;
        }

        KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_CHANGE_SEARCH_RESULT, KInsightAttributeValue.UI_ETC_CHANGE_SEARCH_RESULT_FILTER);
        KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);

        Intent intent = new Intent(this.activity, SearchAddressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These are the same extras the place selector and all-regions handlers send.
        intent.putExtra("region_filter", true);
        intent.putExtra("keyword", this.activity.keyword);
        intent.putExtra("cidx", this.activity.cityIndex);
        this.activity.startActivity(intent);

    }
}
