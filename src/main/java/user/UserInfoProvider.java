package user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The signed-in user and this device, as the API client and the web views send them.
 */
public interface UserInfoProvider {
    @Nullable
    String getTAccessToken();

    @Nullable
    String getKakaoAccessToken();

    @Nullable
    Long getAppUserId();

    @NonNull
    String getAppKey();

    @NonNull
    String getAdid();

    @NonNull
    String getDevice();

    @NonNull
    String getClient();
}
