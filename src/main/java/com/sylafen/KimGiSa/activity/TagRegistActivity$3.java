/*
 * Sort option listener. The clicked view's tag holds its position, which selects the button and
 * the order: 0 for name and 1 for nearby. Any other position keeps the current order.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.sylafen.KimGiSa.data.dao.DestinationDao.OrderType;

final class TagRegistActivity$3 implements View.OnClickListener {
    final TagRegistActivity activity;

    TagRegistActivity$3(TagRegistActivity tagregistactivity) {
        activity = tagregistactivity;
    }

    @Override
    public final void onClick(View v) {
        int position = (int) v.getTag();
        activity.sortOptionBar.setButtonSelectState(activity, position);
        if (position == 0) {
            if (activity.orderType != OrderType.NAME) {
                activity.orderType = OrderType.NAME;
            }
        } else if (position == 1 && activity.orderType != OrderType.NEARBY) {
            activity.orderType = OrderType.NEARBY;
        }
        // Resetting offset to 0 makes the reload replace the list and scroll to the top instead of
        // appending a page.
        activity.offset = 0;

        activity.loadDestinations(null, false);
    }
}
