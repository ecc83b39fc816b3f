package app.destination;

import android.content.ContentValues;

import app.db2.DbEntity;

/**
 * A tag of the saved destinations: one row of TagMappingDao's table (a destination and its tag),
 * or, in tag lists, a tag with the number of destinations that carry it.
 */
public class DestinationTag implements DbEntity {

    public String destinationId;
    public String tagName;
    public int destinationCount;
    /** 0 for a user tag; 1 for the "all" pseudo-tag and 2 for the "no tag" pseudo-tag. */
    public int type;

    public DestinationTag() {
    }

    public String getPrimaryKey() {
        return null;
    }

    public ContentValues toInsertContentValues() {
        ContentValues result = new ContentValues();
        result.put("DESTINATION_ID", destinationId);
        result.put("TAG_NAME", tagName);
        return result;
    }

    /** Only the tag name changes on an update (a rename). */
    public ContentValues toUpdateContentValues() {
        ContentValues result = new ContentValues();
        result.put("TAG_NAME", tagName);
        return result;
    }

    @Override
    public String toString() {
        return "DestinationTag{destinationId=" + destinationId + ", tagName=" + tagName
                + ", destinationCount=" + destinationCount + ", type=" + type + "}";
    }
}
