package com.sylafen.KimGiSa.manager;

import com.sylafen.KimGiSa.data.model.TagSuggestModel;

import java.util.ArrayList;

/** Hears the stored tags that match a typed name (null when none matches). */
public interface TagSuggestCallback {
    void onSuccess(ArrayList<TagSuggestModel> tagList);

    void onFail();
}
