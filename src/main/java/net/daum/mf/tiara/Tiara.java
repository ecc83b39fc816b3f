/*
 * Constants shared by the tracking classes: endpoint host and URL formats, ID prefixes, log type
 * names, and the names of the preference file and its keys.
 */
package net.daum.mf.tiara;

@SuppressWarnings("unused")
public final class Tiara {

	/**
	 * 티아라 앱넥서스 트랙킹 URL
	 */
	public static final String DEFAULT_TIARA_URL = "http://track.mobileapp.portal.example/";
	public static final String TIARA_HOST = "track.tiara.portal.example";
	public static final String TIARA_PATH_FMT = "/queen/footsteps?url=%s";
	public static final String TIARA_URL_FMT = "http://" + TIARA_HOST + TIARA_PATH_FMT;

	public static final String TIARA_PARAM1_SUFFIX = "tiara";
	public static final String TIARA_PARAM1_PREFIX = "MO";

	/**
	 * TIARA UID 생성시 사용될 prefix
	 */
	public static final String TIARA_MID_PREFIX = "MU";

	public static final String TIARA_LOG_TYPE_LIVE = "LIVE";
	public static final String TIARA_LOG_TYPE_EXIT = "EXIT";
	public static final String TIARA_LOG_TYPE_UPDATE = "UPDATE";
	public static final String TIARA_LOG_TYPE_DOWNLOAD = "DOWNLOAD";

	/**
	 * Preference file used by DeviceUniqueIdGenerator for the saved ID and by
	 * TiaraEventTrackAppInfoBroker for the last app-info check time.
	 */
	public static final String TIARA_PREFERENCE_NAME = "net.daum.android.tiara";
	public static final String TIARA_COOKIE_DOMAIN = ".tiara.portal.example";
	/**
	 * Keys are derived by appending a suffix to the preference name, such as ".appinfo.checked".
	 */
	public static final String TIARA_APP_INFO_CHECKED_NAME = TIARA_PREFERENCE_NAME
			+ ".appinfo.checked";

	public static final String TIARA_CAMPAIGN_PREFERENCE_NAME_TE2 = TIARA_PREFERENCE_NAME
			+ ".campaign.te2";
	public static final String TIARA_CAMPAIGN_PREFERENCE_NAME_TE3 = TIARA_PREFERENCE_NAME
			+ ".campaign.te3";

	public static final String PREFERENCE_KEY_TIARA_PARAM1 = "tiara.param1";
	
	public static final String TIARA_CAMPAIGN_TE1 = "campaign";
	
	private Tiara() {
	};
}
