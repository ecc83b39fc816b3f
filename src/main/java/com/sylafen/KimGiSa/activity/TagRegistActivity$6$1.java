package com.sylafen.KimGiSa.activity;

import android.graphics.Point;

import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.sylafen.KimGiSa.application.GlobalApplication;

import java.util.ArrayList;

/**
 * Applies a destination query result on the main thread. A null list is ignored.
 */
final class TagRegistActivity$6$1 implements Runnable {
    final TagRegistActivity$6 owner;
    final ArrayList destinations;

    TagRegistActivity$6$1(TagRegistActivity$6 tagregistactivity$6, ArrayList arraylist) {
        owner = tagregistactivity$6;
        destinations = arraylist;
    }

    @Override
    public final void run() {
        if (destinations != null) {
            // A null query means a paged list load. The distance origin is refreshed from the last
            // GPS fix. At offset 0 the list is replaced and scrolled to the top; at any other
            // offset the page is appended.
            if (owner.query == null) {
                KNGPSData data = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData;
                owner.activity.adapter.setCurrentPosition(new Point(data.pos.x, data.pos.y));

                if (owner.activity.offset == 0) {
                    owner.activity.recyclerView.getLayoutManager().scrollToPosition(0);
                    owner.activity.adapter.setListData(destinations);
                    // On the first load with nothing checked, a second query by tag name follows,
                    // and its result arrives in the other branch.
                    if (owner.selectFirst && owner.activity.adapter.getSelectedCount() == 0) {
                        owner.activity.loadDestinations(owner.activity.tagName, false);
                    }

                } else {
                    owner.activity.adapter.addListData(destinations);
                }

            } else {
                // A query result goes to setCheckedIds instead of replacing the list; then the
                // whole list is redrawn from the top.
                owner.activity.adapter.setCheckedIds(destinations);
                owner.activity.recyclerView.getLayoutManager().scrollToPosition(0);
                owner.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
