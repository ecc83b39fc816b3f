package app.destination;

import android.content.ContentValues;

import app.db2.DbEntity;

/** A tag name, one row of TagDao's table "T_TAG", keyed by the name. */
public class Tag2 implements DbEntity {

    public String tagName;

    public Tag2() {
    }

    public ContentValues toInsertContentValues() {
        ContentValues result = new ContentValues();
        result.put("TAG_NAME", tagName);
        return result;
    }

    /** A rename writes the new name. */
    public ContentValues toUpdateContentValues() {
        return toInsertContentValues();
    }

    public String getPrimaryKey() {
        return tagName;
    }
}
