package app.prefs4;

import org.jetbrains.annotations.Nullable;

import app.settings3.PreferenceStore;

public class DestinationPreferences extends PreferenceStore {

  /**
   * Same value that getSyncTime returns when nothing is stored.
   */
  public static final long DEFAULT_SYNC_TIME = 0L;

  /**
   * Private, so instances come only from getOrCreate.
   */
  private DestinationPreferences() {
    super("destination.preference");
  }

  public static DestinationPreferences getInstance() {
    return PreferenceStore.getOrCreate(DestinationPreferences.class);
  }

  public String getBeehiveAdInfo() {
    return getString("beehiveAdInfo", null);
  }

  @Nullable
  public String getCurrentTagName() {
    return getString("currentTagName", null);
  }

  public float getLastScale() {
    // Returns 1.0f when no scale has been stored.
    return getFloat("lastScale", 1.0f);
  }

  public String getSelectedDestinationId() {
    return getString("selectedDestinationId", null);
  }

  public long getSyncTime() {
    return getLong("syncTime", 0L);
  }

  public void setBeehiveAdInfo(String str) {
    putString("beehiveAdInfo", str);
  }

  public void setCurrentTagName(String str) {
    putString("currentTagName", str);
  }

  public void setLastScale(float f) {
    putFloat("lastScale", f);
  }

  public void setSelectedDestinationId(String str) {
    putString("selectedDestinationId", str);
  }

  public void setSyncTime(long j) {
    putLong("syncTime", j);
  }
}
