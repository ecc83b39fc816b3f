package com.sylafen.KimGiSa.data.dao;

import android.database.Cursor;

import com.sylafen.KimGiSa.data.model.SearchHistoryModel;

import java.util.ArrayList;

/** 검색 기록: one row a term, newest first, at most SearchHistoryModel.MAX_SIZE rows. */
public final class SearchHistoryDao extends BaseDao<SearchHistoryModel> {
    public static final String TABLE_NAME = "T_SEARCH_HISTORY";

    private static SearchHistoryDao instance;

    public static synchronized SearchHistoryDao getInstance() {
        if (instance == null) instance = new SearchHistoryDao();
        return instance;
    }

    private SearchHistoryDao() {
        super(TABLE_NAME);
    }

    @Override
    public String getPrimaryColumnName() {
        return SearchHistoryModel.COLUMN_SEARCH_TERM;
    }

    @Override
    public SearchHistoryModel populateObject(Cursor cursor) {
        SearchHistoryModel model = new SearchHistoryModel();
        model.searchTerm = cursor.getString(cursor.getColumnIndex(SearchHistoryModel.COLUMN_SEARCH_TERM));
        model.date = cursor.getString(cursor.getColumnIndex(SearchHistoryModel.COLUMN_DATE));
        return model;
    }

    public ArrayList<SearchHistoryModel> getSearchHistory() {
        return selectAll(SearchHistoryModel.COLUMN_DATE + " DESC");
    }

    /** Stores the term as the newest one, dropping the oldest beyond the maximum. */
    public void insertSearchHistory(String searchTerm) {
        SearchHistoryModel model = new SearchHistoryModel();
        model.searchTerm = searchTerm;
        insertOrReplace(model);
        ArrayList<SearchHistoryModel> all = getSearchHistory();
        for (int i = SearchHistoryModel.MAX_SIZE; i < all.size(); i++) delete(all.get(i).searchTerm);
    }
}
