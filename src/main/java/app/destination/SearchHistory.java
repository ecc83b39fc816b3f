package app.destination;

import android.content.ContentValues;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.db2.DbEntity;

/** A search term, one row of SearchHistoryDao's table "T_SEARCH_HISTORY", keyed by the term. */
public class SearchHistory implements DbEntity {

    public String searchTerm;
    public String date;

    public SearchHistory() {
    }

    /** DATE is stamped with the current time, in a form whose text order is time order. */
    public ContentValues toInsertContentValues() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        ContentValues result = new ContentValues();
        result.put("SEARCH_TERM", searchTerm);
        result.put("DATE", formatter.format(new Date()));
        return result;
    }

    /** Searching a term again refreshes its DATE. */
    public ContentValues toUpdateContentValues() {
        return toInsertContentValues();
    }

    public String getPrimaryKey() {
        return searchTerm;
    }
}
