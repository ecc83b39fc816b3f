/*
 * Click handler for the place selector in the sort row. With the filter panel hidden it opens the
 * region picker when the selector reads the all-regions label and shows the panel otherwise; with
 * the panel shown it hides it. It then draws the selected-region row from regionName.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.manager.KInsightManager;

final class SearchActivity$33 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$33(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if(this.activity.busy) {
            return;
        }
        // busy is held only for the length of this handler.
        this.activity.busy = true;

        if(this.activity.filterLayout.getVisibility() != View.VISIBLE) {
            // The label text decides: the all-regions label means no region is chosen.
            if(this.activity.typePlaceText.getText().equals("모든 지역")) {
                KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_CHANGE_SEARCH_RESULT, KInsightAttributeValue.UI_ETC_CHANGE_SEARCH_RESULT_FILTER);
                KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);

                Intent intent = new Intent(this.activity, SearchAddressActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("region_filter", true);
                intent.putExtra("keyword", this.activity.keyword);
                intent.putExtra("cidx", this.activity.cityIndex);
                this.activity.startActivity(intent);
            } else {
                this.activity.filterLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.filterLayout.setVisibility(View.GONE);
        }

        // With a region the row shows its name and hides the all-regions button; without one the
        // row hides and the selector is reset to the all-regions label.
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
