package com.sylafen.KimGiSa.preference;

/**
 * 즐겨찾기 동기화 preference: the last sync time, the selected tag and destination, and the
 * last beehive scale.
 */
public class SyncPreference extends BaseSharedPreference {
    private static final String KEY_SYNC_TIME = "sync_time";
    private static final String KEY_CURRENT_TAG_NAME = "current_tag_name";
    private static final String KEY_SELECTED_DESTINATION_ID = "selected_destination_id";
    private static final String KEY_LAST_SCALE = "last_scale";

    private SyncPreference() {
        super("sync_preference");
    }

    public static SyncPreference getInstance() {
        return getInstance(SyncPreference.class);
    }

    /** The server time of the last sync; 0 when the local data was never synced. */
    public long getSyncTime() {
        String value = getString(KEY_SYNC_TIME, null);
        return value == null ? 0L : Long.parseLong(value);
    }

    public void setSyncTime(long time) {
        putString(KEY_SYNC_TIME, String.valueOf(time));
    }

    public String getCurrentTagName() {
        return getString(KEY_CURRENT_TAG_NAME, null);
    }

    public void setCurrentTagName(String tagName) {
        putString(KEY_CURRENT_TAG_NAME, tagName);
    }

    public String getSelectedDestinationId() {
        return getString(KEY_SELECTED_DESTINATION_ID, null);
    }

    public void setSelectedDestinationId(String destinationId) {
        putString(KEY_SELECTED_DESTINATION_ID, destinationId);
    }

    /** The beehive's scale when it was last left; 1 before the first time. */
    public float getLastScale() {
        String value = getString(KEY_LAST_SCALE, null);
        return value == null ? 1.0f : Float.parseFloat(value);
    }

    public void setLastScale(float scale) {
        putString(KEY_LAST_SCALE, String.valueOf(scale));
    }
}
