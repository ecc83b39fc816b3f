/*
 * Holds one search history entry (the term and a date string), lets it be passed through a Parcel,
 * and turns it into database column values. Insert and update both stamp the current time into the
 * date column, and the search term serves as the key.
 */
package com.sylafen.KimGiSa.data.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.sylafen.KimGiSa.data.db.DbEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SearchHistoryModel extends BaseModel implements Parcelable, DbEntity<SearchHistoryModel> {

    public static final String COLUMN_SEARCH_TERM = "SEARCH_TERM";
    public static final String COLUMN_DATE = "DATE";
    public static final int MAX_SIZE = 20;

    public String searchTerm;
    public String date;

    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the same order createFromParcel reads them back: term, then date.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchTerm);
        dest.writeString(date);
    }

    public static final Creator<SearchHistoryModel> CREATOR = new Creator<SearchHistoryModel>() {

        public SearchHistoryModel createFromParcel(Parcel source) {
            SearchHistoryModel data = new SearchHistoryModel();
            data.searchTerm = source.readString();
            data.date = source.readString();
            return data;
        }

        public SearchHistoryModel[] newArray(int size) {
            return new SearchHistoryModel[size];
        }
    };

    /**
     * The date field is not used here. The date column always gets the current local time as a
     * 14-digit yyyyMMddHHmmss string, for example 20240102030405.
     */
    public ContentValues toInsertContentValues() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

        ContentValues values = new ContentValues();
        values.put(COLUMN_SEARCH_TERM, searchTerm);
        values.put(COLUMN_DATE, formatter.format(new Date()));
        return values;
    }

    /**
     * Updating also refreshes the date column to the current time, so a repeated search moves its
     * stored timestamp forward.
     */
    public ContentValues toUpdateContentValues() {
        return toInsertContentValues();
    }

    public String getPrimaryKey() {
        return searchTerm;
    }
}
