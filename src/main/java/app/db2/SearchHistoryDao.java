/*
 * Keeps a table of search terms and their dates, reached through a lazily created singleton.
 * getSearchHistory reads all rows newest first into SearchHistory objects via populateObject.
 * insertSearchHistory writes a term and then trims the table so at most 50 rows remain.
 */
package app.db2;

import android.database.Cursor;

import app.destination.SearchHistory;

import java.util.ArrayList;

import timber.log.Timber;

public class SearchHistoryDao extends BaseDao<SearchHistory> {

	private static volatile SearchHistoryDao instance = null;

	public static final String TABLE_NAME = "T_SEARCH_HISTORY";

	public static SearchHistoryDao getInstance() {
		if (instance == null) {
			synchronized (SearchHistoryDao.class) {
				if (instance == null) {
					instance = new SearchHistoryDao();
				}
			}
		}

		return instance;
	}

	public SearchHistoryDao() {
		super(TABLE_NAME);
	}

	@Override
	public String getPrimaryColumnName() {
		return "SEARCH_TERM";
	}

	@Override
	public SearchHistory populateObject(Cursor cursor) {
		SearchHistory searchHistory = new SearchHistory();
		searchHistory.searchTerm = cursor.getString(cursor.getColumnIndex("SEARCH_TERM"));
		searchHistory.date = cursor.getString(cursor.getColumnIndex("DATE"));
		return searchHistory;
	}

	public ArrayList<SearchHistory> getSearchHistory() {
		// Rows come back ordered by DATE descending, so the list starts with the newest entry. A
		// table with no rows yields null rather than an empty list, and rows whose SEARCH_TERM is
		// null are skipped.
		Cursor cursor = getDB().query(tableName, null, null, null, null, null, "DATE" + " DESC", null);

		if (cursor == null) {
			return null;
		}

		if (cursor.getCount() == 0) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			return null;
		}

		cursor.moveToFirst();

		final ArrayList<SearchHistory> list = new ArrayList<>();

		do {
			SearchHistory searchHistory = populateObject(cursor);
			if (searchHistory.searchTerm != null) {
				list.add(searchHistory);
			}
		} while (cursor.moveToNext());

		if (!cursor.isClosed()) {
			cursor.close();
		}

		return list;
	}

	public void insertSearchHistory(String term) {
		SearchHistory sh = new SearchHistory();
		sh.searchTerm = term;
		insertOrReplace(sh);

		final Cursor cursor = getDB().query(tableName, null, null, null, null, null, "DATE" + " DESC", null);
		if (cursor == null) {
			return;
		}
		// keep only the 50 most recent entries
		int cnt = cursor.getCount() - 50;

		// The count is taken after the insert, so it includes the new term. Example: with 53 rows
		// cnt is 3, and the subquery picks the three rows with the oldest DATE for deletion; at 50
		// or fewer rows nothing is deleted.
		if (cnt > 0) {
			try {
				getDB().execSQL("DELETE FROM " + TABLE_NAME +" Where " + "SEARCH_TERM" + " IN (" +
						"SELECT " + "SEARCH_TERM" + " FROM " + TABLE_NAME + " ORDER BY " + "DATE" + " ASC " +
						" LIMIT " + cnt + ") ");
			} catch (Exception e) {
				Timber.e(e);
			}
		}

		if (!cursor.isClosed()) {
			cursor.close();
		}
	}
}
