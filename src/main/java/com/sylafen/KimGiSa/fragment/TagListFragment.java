package com.sylafen.KimGiSa.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylafen.KimGiSa.activity.TagActivity;
import com.sylafen.KimGiSa.activity.TagRegistActivity;
import com.sylafen.KimGiSa.adapter.TagSuggestAdapter;
import com.sylafen.KimGiSa.adapter.TagSuggestClickListener;
import com.sylafen.KimGiSa.data.dao.TagDao;
import com.sylafen.KimGiSa.preference.SyncPreference;

/**
 * The local tags, most used first. A tapped tag becomes the current tag of the main screen; in
 * edit mode it opens the tag's destinations for editing, and the tab bar is hidden.
 */
public class TagListFragment extends Fragment {

    private RecyclerView recyclerView;
    private TagSuggestAdapter adapter;
    private boolean editMode = false;

    public static TagListFragment newInstance() {
        return new TagListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new TagSuggestAdapter(inflater.getContext(), null);
        adapter.setOnItemClickListener(new TagSuggestClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getChildAdapterPosition(view);
                FragmentActivity activity = getActivity();
                if (position == RecyclerView.NO_POSITION || activity == null) {
                    return;
                }
                String tagName = adapter.getTagName(position);
                if (editMode) {
                    startActivity(TagRegistActivity.newIntent(tagName));
                } else {
                    SyncPreference.getInstance().setCurrentTagName(tagName);
                    activity.finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        getTagList();
        return recyclerView;
    }

    /** Reloads the stored tags; before the view exists there is nothing to fill. */
    public void getTagList() {
        if (adapter != null) {
            adapter.setListData(TagDao.getInstance().getTagSuggestList(""));
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void toggleListMode() {
        editMode = !editMode;
        FragmentActivity activity = getActivity();
        if (activity instanceof TagActivity) {
            ((TagActivity) activity).setTabButtonVisibility(!editMode);
        }
        getTagList();
    }
}
