/*
 * User-level settings in the "user.preference" file, built on BasePreferences. The device UUID and
 * push token go through the encrypted-string path. The user id is stored as a long, and the push
 * flag as a boolean.
 */
package app.prefs4;

import android.content.Context;

import app.koin.KoinServiceLocator;

public class UserPreferences extends BasePreferences {

  /**
   * The private no-arg constructor is the one getOrCreate finds by reflection. The Context comes
   * from the service locator.
   */
  private UserPreferences() {
    super("user.preference", KoinServiceLocator.get(Context.class));
  }

  public static UserPreferences getInstance() {
    return BasePreferences.getOrCreate(UserPreferences.class);
  }

  public String getDeviceUUID() {
    return getEncryptedString("deviceUUID", null);
  }

  public Long getKakaoAuthAppUserId() {
    Long userId = getLong("kakaoAuthAppUserId", -1L);
    // -1 marks an absent id, so a stored -1 also reads back as null.
    if (userId == -1L) return null;
    return userId;
  }

  public String getPushToken() {
    // A missing token yields an empty string rather than null.
    return getEncryptedString("pushToken", "");
  }

  public boolean getSendToPushToken() {
    return getBoolean("sendToPushToken", false);
  }

  public void setDeviceUUID(String uuid) {
    putEncryptedString("deviceUUID", uuid);
  }

  public void setKakaoAuthAppUserId(long userId) {
    putLong("kakaoAuthAppUserId", userId);
  }

  public void setPushToken(String token) {
    putEncryptedString("pushToken", token);
  }

  /**
   * Writes the same "sendToPushToken" key that getSendToPushToken reads.
   */
  public void setSendToPushKey(boolean value) {
    putBoolean("sendToPushToken", value);
  }
}
