/*
 * Typed getters and setters for a store named "destination.preference": selected destination,
 * current tag, ad info, last scale and sync time. Reads and writes go through PreferenceStore
 * methods. String getters default to null, lastScale to 1.0f and syncTime to DEFAULT_SYNC_TIME.
 */
package app.prefs4;

import org.jetbrains.annotations.Nullable;

import app.settings3.PreferenceStore;

public class DestinationPreferences extends PreferenceStore {

  /**
   * A sync time of zero is what getSyncTime returns before any sync time is stored.
   */
  public static final long DEFAULT_SYNC_TIME = 0L;

  /**
   * Private, so outside classes must go through getInstance.
   */
  private DestinationPreferences() {
    super("destination.preference");
  }

  public static DestinationPreferences getInstance() {
    return PreferenceStore.getInstance2(DestinationPreferences.class);
  }

  public String getBeehiveAdInfo() {
    return getString2("beehiveAdInfo", null);
  }

  @Nullable
  public String getCurrentTagName() {
    return getString2("currentTagName", null);
  }

  public float getLastScale() {
    return getFloat2("lastScale", 1.0f);
  }

  public String getSelectedDestinationId() {
    return getString2("selectedDestinationId", null);
  }

  public long getSyncTime() {
    return getLong3("syncTime", DEFAULT_SYNC_TIME);
  }

  public void setBeehiveAdInfo(String adInfo) {
    putString("beehiveAdInfo", adInfo);
  }

  public void setCurrentTagName(String tagName) {
    putString("currentTagName", tagName);
  }

  public void setLastScale(float scale) {
    putFloat("lastScale", scale);
  }

  public void setSelectedDestinationId(String destinationId) {
    putString("selectedDestinationId", destinationId);
  }

  public void setSyncTime(long syncTime) {
    putLong("syncTime", syncTime);
  }
}
