package com.sylafen.KimGiSa.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.view.listener.ItemClickListener;

/**
 * Item click listener for the destination list in tag registration.
 */
final class TagRegistActivity$4 implements ItemClickListener {
    final TagRegistActivity activity;

    TagRegistActivity$4(TagRegistActivity tagregistactivity) {
        activity = tagregistactivity;
    }

    @Override
    public final void onItemClick(View view) {
        int tappedPos = activity.recyclerView.getChildLayoutPosition(view);
        // Clicks on a view that is no longer laid out give NO_POSITION and are ignored. Only the
        // item row id toggles its check mark.
        if (tappedPos != RecyclerView.NO_POSITION) {
            if (view.getId() == R.id.list_favorite_place_ll_item) {
                activity.adapter.changeItemCheckState(tappedPos);
                activity.adapter.notifyItemChanged(tappedPos);

                // The save button is enabled while at least one item is checked; unchecking the
                // last one disables it again.
                int count = activity.adapter.getSelectedCount();
                activity.updateSaveButton(count > 0);
            }
        }
    }
}
