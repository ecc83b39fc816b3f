package com.sylafen.KimGiSa.data.model;

/** 추천 태그: a stored tag name that matches what the user types, with how many places carry it. */
public class TagSuggestModel extends BaseModel {
    public String tagName;
    public int count;

    public TagSuggestModel(String tagName, int count) {
        this.tagName = tagName;
        this.count = count;
    }

    @Override
    public String toString() {
        return tagName;
    }
}
