/*
 * Click handler for the all-regions row. It logs the filter use and, when a region was chosen,
 * clears it and searches the keyword again with city index 0; it then opens the region picker or
 * toggles the filter panel the way the place selector does, and redraws the selected-region row.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.manager.KInsightManager;

final class SearchActivity$31 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$31(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Logged before the busy check, so ignored clicks are logged too.
        KInsightManager.getInstance().addSearchFilter(KInsightAttributeValue.UI_ETC_CHANGE_SEARCH_RESULT_FILTER);
        if(this.activity.busy) {
            return;
        }
        this.activity.busy = true;
        if(this.activity.regionName != null && this.activity.regionName.length() > 0) {
            // Cleared before requestSearch, which sends regionId with the request.
            this.activity.regionId = null;
            this.activity.regionName = "";

            this.activity.typePlaceText.setText("");
            this.activity.regionSelectedText.setText("");

            this.activity.requestSearch(this.activity.keyword, this.activity.searchMode, 0);
        }

        if(this.activity.filterLayout.getVisibility() != View.VISIBLE) {
            // Right after a region is dropped the place text is empty, so the panel opens; the
            // picker opens only when the text already reads the all-regions label.
            if(this.activity.typePlaceText.getText().equals("모든 지역")) {
                KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_CHANGE_SEARCH_RESULT, KInsightAttributeValue.UI_ETC_CHANGE_SEARCH_RESULT_FILTER);
                KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);

                Intent intent = new Intent(activity, SearchAddressActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("region_filter", true);
                intent.putExtra("keyword", activity.keyword);
                // onResume reads keyword and cidx back together with the region extras.
                intent.putExtra("cidx", activity.cityIndex);
                activity.startActivity(intent);
            } else {
                activity.filterLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.filterLayout.setVisibility(View.GONE);
        }

        // regionName is empty or null by now, so the all-regions state is shown.
        if(this.activity.regionName != null && this.activity.regionName.length() > 0) {
            this.activity.regionSelectedLayout.setVisibility(View.VISIBLE);
            this.activity.regionSelectedText.setText(this.activity.regionName);
            this.activity.allRegionButton.setVisibility(View.GONE);
        } else {
            this.activity.regionSelectedLayout.setVisibility(View.GONE);
            this.activity.typePlaceText.setText("모든 지역");
            this.activity.allRegionButton.setVisibility(View.VISIBLE);
        }

        this.activity.busy = false;

    }
}
