/*
 * Save button listener for tag registration. It collects the ids checked in the adapter and passes
 * them, with the tag name, to DestinationManager.registTag; the result listener then finishes the
 * screen.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.sylafen.KimGiSa.manager.DestinationManager;

import java.util.ArrayList;

final class TagRegistActivity$1 implements View.OnClickListener {
	final TagRegistActivity activity;
	
    TagRegistActivity$1(final TagRegistActivity act) {
		activity = act;
	}
    

	@Override
	public final void onClick(View v) {
	    final ArrayList<String> destinationIds = activity.adapter.getSelectedId();
        DestinationManager.getInstance().registTag(activity.tagName, destinationIds, true, new TagRegistActivity$1$1(this));
	}

}
