/*
 * Holds the SDK's global constants and static helpers: storage paths under external storage,
 * gateway endpoint names joined onto one domain, guidance sound codes and texts, tuning values,
 * and formatters that turn distances, times, costs and sizes into display strings. The path
 * helpers build on KNGetSDKDefaultDirPath, so SDK subfolders share its root and trailing slash.
 * The device UUID is created once, saved through PreferenceManager and then reused. Other helpers
 * hash files, decode bitmaps, download resources while reporting bytes to the SDK traffic counter,
 * and walk view trees to set a typeface. The static actList is shared state that isForeground
 * reads.
 */
package com.kakao.DortaLorSDK;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Preference.PreferenceManager;
import com.kakao.DortaLorSDK.UI.Activity.KNBaseActivity;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FileUtils;
import com.kakao.DortaLorSDK.Util.KNNetworkUtils;
import com.kakao.DortaLorSDK.Util.KNNetworkUtils.KNNetworkListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

// Global define
public class KNGlobalDef {

	public static final float LANDSCAPE_PERCENTAGE_DESTINFO = 0.412f;
	public static final float PORTRAIT_PERCENTAGE_SECTION_EXPAND = 0.313f;
	
	// Default Path [SDK 경로]
	public static String KNGetSDKDefaultDirPath() {
		// Both root paths end in a slash, so a folder or file name such as KN_CACHE_ROOT can be
		// appended directly with no separator of its own.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/KakaoNaviSDK/";
    }
	
	// [APP 데이터 저장위치]
	public static String KNGetAppDefaultDirPath() {
		// Kept apart from the SDK root, so app data sits in a sibling folder under the same
		// external storage root.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/DortaLor/";
	}
	
	// Resource & Cache Root Directory [지도 경로]
	public static final String KN_CACHE_ROOT = "Cache/";
	public static final String KN_CACHE_MANAGE_DB_FILE = "resource_cache.sqlite";
	public static String KNGetMapDir() {
		// SDK root plus KN_CMap/, keeping the trailing slash so file names can be appended.
		return KNGetSDKDefaultDirPath()+"KN_CMap/";
	}
	// DL Content
	public static final String DL_CONTENT_ROOT	= "DlContent/";

	/**
	 * Has no trailing slash, because KNGetURlForGWServer inserts exactly one between domain and
	 * endpoint.
	 */
	public static final String KN_GW_DOMAIN			= "https://route-gateway.example/api";
	
	// GateWayServer URL
	public static String KNGetURlForGWServer(String urlParam){
		// Joins domain and endpoint with one slash, e.g. KN_GW_URL_ROUTEPLAN gives the domain
		// followed by /routeplan; a parameter that already starts with a slash would produce a
		// double slash.
		return String.format("%s/%s", KN_GW_DOMAIN, urlParam);
	}
	
	// URL List
	public static final String KN_GW_URL_RESOURCE_INFO 		= "resource-info";		// 자원정보
	public static final String KN_GW_URL_TRAFFICINFO 			= "trafficinfo";		// 전차체정보
	public static final String KN_GW_URL_ROUTEPLAN 				= "routeplan";			// 경로탐색
	public static final String KN_GW_URL_TOVI_SERIAL 			= "toviserial";
	public static final String KN_GW_URL_GPSLOG 				= "gpslog";				// GPS로그
	public static final String KN_GW_URL_GPSLOG_MBR 			= "gpslogmbr";
	public static final String KN_GW_URL_LINKLOG 				= "gpslinklog";
	public static final String KN_GW_URL_TRAFFICLOG 			= "trafficlog";
	public static final String KN_GW_URL_DYNAMIC 			= "dynamicroute";
	public static final String KN_GW_URL_ROUTE_CHANGE_LOG 	= "routechangelog";
	public static final String KN_GW_URL_POI_SEARCH 		= "poisearcharound";
	public static final String KN_GW_URL_YUGO_DETAIL 		= "yugodetail";			// 유고 상세사항
	public static final String KN_GW_URL_SOUNDDATA 			= "querydlc";			// 음성 데이터
	public static final String KN_GW_URL_SOUNDDATA_BUYDLC 	= "buydlc";				// 음성 데이터
	public static final String KN_GW_URL_SDK_AUTH 			= "sdk-auth";
	public static final String KN_GW_URL_CHECKIN 			= "checkin";

	/**
	 * Eight digits, so KNVersionToString formats it with four fields: 17011910 becomes
	 * v17.01.19.10.
	 */
	public static final int KN_BUILD_VERSION					= 17011910;

    public static final String KN_CONFIGURATION_FILE            = "configuration.dat";

	// Map Data File Name
	public static final String KN_CMAP_INFO_FILE			= "cmap.info";
	public static final String KN_CMAP_STYLE_FILE 			= "cmap.style";
	public static final String KN_CMAP_STYLE_FILE_NIGHT 	= "cmap_n.style";
	public static final String KN_GEOCODE_INFO_FILE			= "clmr.info";
	public static final String KN_CTL_INFO_FILE				= "ctlmap.info";

    public static final String KN_SAFETY_FILE = "safety.lsf";

    public static final String KN_DGUIDANCE_SERIALIZE_FILE = "guidance.dat";
	public static final String KN_DGUIDANCE_LATEST_TOLLINFO_FILE = "toll_infos.dat";

	public static final int    KN_DEFAULT_POS_X       = 309840;
	public static final int    KN_DEFAULT_POS_Y       = 552483;

	/**
	 * Each TEXT_JC_DIR_n lines up by suffix with SND_JC_DIR_n, whose code is 2100 plus n.
	 */
	public static final String TEXT_JC_DEFALT	= "안전 운행하세요.";
	public static final String TEXT_JC_DIR_0	= "직진 차로로 주행하세요.";
	public static final String TEXT_JC_DIR_1	= "왼쪽 차로로 주행하세요.";
	public static final String TEXT_JC_DIR_2	= "오른쪽 차로로 주행하세요.";
	public static final String TEXT_JC_DIR_3	= "P턴 도로입니다.";
	public static final String TEXT_JC_DIR_4	= "첫번째 출구입니다.";
	public static final String TEXT_JC_DIR_5	= "두번째 출구입니다.";
	public static final String TEXT_JC_DIR_6	= "직진입니다.";
	public static final String TEXT_JC_DIR_7	= "첫번째 오른쪽 도로입니다.";
	public static final String TEXT_JC_DIR_8	= "두번재 오른쪽 도로입니다.";
	public static final String TEXT_JC_DIR_9	= "첫번째 왼쪽 도로입니다.";
	public static final String TEXT_JC_DIR_10	= "두번째 왼쪽 도로입니다.";

	/**
	 * TEXT_JC_LANE_n names lane n plus one, so index 0 is the first lane; the matching
	 * SND_JC_LANE_n codes run from 2200 to 2209.
	 */
	public static final String TEXT_JC_LANE_0	= "1차로로 주행하세요.";
	public static final String TEXT_JC_LANE_1	= "2차로로 주행하세요.";
	public static final String TEXT_JC_LANE_2	= "3차로로 주행하세요.";
	public static final String TEXT_JC_LANE_3	= "4차로로 주행하세요.";
	public static final String TEXT_JC_LANE_4	= "5차로로 주행하세요.";
	public static final String TEXT_JC_LANE_5	= "6차로로 주행하세요.";
	public static final String TEXT_JC_LANE_6	= "7차로로 주행하세요.";
	public static final String TEXT_JC_LANE_7	= "8차로로 주행하세요.";
	public static final String TEXT_JC_LANE_8	= "9차로로 주행하세요.";
	public static final String TEXT_JC_LANE_9	= "10차로로 주행하세요.";

	/**
	 * Builds only the file name, the id plus .dlc; KNdlContentDelete builds the same name inside
	 * KNGetDownloadContentDir, so the two must keep the same extension.
	 */
	public static String DL_CONTENT_SND_FILE(String id){ return String.format("%s.dlc", id); }
	/**
	 * Sound codes are plain ints grouped in numeric ranges; every value in this class is distinct,
	 * so a code identifies one cue.
	 */
	public static final int SND_ALRAM					= 0;
	public static final int SND_ALERT					= 1;
	public static final int SND_CAM_SHUTTER				= 2;
	public static final int SND_JINGLE					= 3;
	public static final int SND_MISTAKE				    = 4;
	public static final int SND_CAUTION				    = 5;

    public static final int SND_CONTINUOUS				= 100;
    public static final int SND_SOON					= 101;
    public static final int SND_SOON_ONLY				= 111;
    /**
     * Distance cues from 300m to 1000m take codes 102 to 109, one code per 100 meters, and 2000m
     * takes 110.
     */
    public static final int SND_300M					= 102;
    public static final int SND_400M					= 103;
    public static final int SND_500M					= 104;
    public static final int SND_600M					= 105;
    public static final int SND_700M					= 106;
    public static final int SND_800M					= 107;
    public static final int SND_900M					= 108;
    public static final int SND_1000M					= 109;
    public static final int SND_2000M					= 110;
    /**
     * Speed cues follow 600 plus (km minus 30) divided by 10, so 80 km is 605 and 120 km is 609.
     */
    public static final int SND_30KM					= 600;
    public static final int SND_40KM					= 601;
    public static final int SND_50KM					= 602;
    public static final int SND_60KM					= 603;
    public static final int SND_70KM					= 604;
    public static final int SND_80KM					= 605;
    public static final int SND_90KM					= 606;
    public static final int SND_100KM					= 607;
    public static final int SND_110KM					= 608;
    public static final int SND_120KM					= 609;
    /**
     * Guide events occupy 900 to 906 but are listed out of numeric order.
     */
    public static final int SND_END_GUIDE				= 901;
    public static final int SND_START_GUIDE				= 900;
    public static final int SND_GPS_CONNECTED			= 906;
    public static final int SND_TRAFFIC_CHECKING		= 903;
    public static final int SND_TRAFFIC_CHANGED			= 904;
    public static final int SND_TRAFFIC_UNCHANGED		= 905;
    public static final int SND_BREAK_AWAY				= 902;

    public static final int SND_FORWORD					= 200;
    public static final int SND_AT_LEFT					= 201;
    public static final int SND_AT_RIGHT				= 202;
    public static final int SND_AT_JUNCTION				= 203;
    public static final int SND_AT_ROTARY				= 204;

	public static final int SND_AD_DRIVING				= 2300;
	public static final int SND_AD_ARRIVAL				= 2301;
	
    /**
     * Safety codes are 1000 plus the suffix, with no codes for suffixes 7 to 9, 18 to 80 or 91.
     */
    public static final int SND_SAFETY_0				= 1000;
    public static final int SND_SAFETY_1				= 1001;
    public static final int SND_SAFETY_2				= 1002;
    public static final int SND_SAFETY_3				= 1003;
    public static final int SND_SAFETY_4				= 1004;
    public static final int SND_SAFETY_5				= 1005;
    public static final int SND_SAFETY_6				= 1006;
    public static final int SND_SAFETY_10				= 1010;
    public static final int SND_SAFETY_11				= 1011;
    public static final int SND_SAFETY_12				= 1012;
    public static final int SND_SAFETY_13				= 1013;
    public static final int SND_SAFETY_14				= 1014;
    public static final int SND_SAFETY_15				= 1015;
    public static final int SND_SAFETY_16				= 1016;
    public static final int SND_SAFETY_17				= 1017;
    public static final int SND_SAFETY_81				= 1081;
    public static final int SND_SAFETY_82				= 1082;
    public static final int SND_SAFETY_83				= 1083;
    public static final int SND_SAFETY_84				= 1084;
    public static final int SND_SAFETY_85				= 1085;
    public static final int SND_SAFETY_86				= 1086;
    public static final int SND_SAFETY_87				= 1087;
    public static final int SND_SAFETY_88				= 1088;
    public static final int SND_SAFETY_89				= 1089;
    public static final int SND_SAFETY_90				= 1090;
    public static final int SND_SAFETY_92				= 1092;
    public static final int SND_SAFETY_93				= 1093;
    public static final int SND_SAFETY_94				= 1094;
    public static final int SND_SAFETY_95				= 1095;
    public static final int SND_SAFETY_96				= 1096;

    public static final int SND_HIGH_WAY_IN				= 305;
    public static final int SND_HIGH_WAY_OUT			= 306;
    public static final int SND_CITY_WAY_IN				= 307;
    public static final int SND_CITY_WAY_OUT			= 308;
    public static final int SND_OVER_PATH_SIDE			= 309;
    public static final int SND_UNDER_PATH_SIDE			= 311;
    public static final int SND_TO_OVER_PATH			= 310;
    public static final int SND_TO_UNDER_PATH			= 312;

    public static final int SND_COURSE					= 315;

    public static final int SND_LEFT_TURN				= 300;
    public static final int SND_RIGHT_TURN				= 301;
    public static final int SND_U_TURN					= 302;
    public static final int SND_LEFT_ROAD				= 303;
    public static final int SND_RIGHT_ROAD				= 304;
    public static final int SND_STRAIGHT				= 313;
    public static final int SND_NEAR_GOAL				= 314;

    public static final int SND_COST_IS					= 401;
    public static final int SND_WON						= 402;
    public static final int SND_TOLLGATE				= 400;

    public static final int SND_FROM					= 500;
    public static final int SND_DIRECTION				= 501;
    public static final int SND_TO_DIRECTION			= 502;

    public static final int SND_MULTI_ROUTE				= 700;
    public static final int SND_MULTI_ROUTE_IN			= 701;

    public static final int SND_CALL_NAME				= 800;

    public static final int SND_JC_DIR_0				= 2100;
    public static final int SND_JC_DIR_1				= 2101;
    public static final int SND_JC_DIR_2				= 2102;
    public static final int SND_JC_DIR_3				= 2103;
    public static final int SND_JC_DIR_4				= 2104;
    public static final int SND_JC_DIR_5				= 2105;
    public static final int SND_JC_DIR_6				= 2106;
    public static final int SND_JC_DIR_7				= 2107;
    public static final int SND_JC_DIR_8				= 2108;
    public static final int SND_JC_DIR_9				= 2109;
    public static final int SND_JC_DIR_10				= 2110;

    public static final int SND_JC_LANE_0				= 2200;
    public static final int SND_JC_LANE_1				= 2201;
    public static final int SND_JC_LANE_2				= 2202;
    public static final int SND_JC_LANE_3				= 2203;
    public static final int SND_JC_LANE_4				= 2204;
    public static final int SND_JC_LANE_5				= 2205;
    public static final int SND_JC_LANE_6				= 2206;
    public static final int SND_JC_LANE_7				= 2207;
    public static final int SND_JC_LANE_8				= 2208;
    public static final int SND_JC_LANE_9				= 2209;

    /**
     * Amount cues are built by digit place: tens 411 to 419, hundreds 421 to 429, thousands 431 to
     * 439, ten-thousands 441 to 449, so the last digit is the multiplier and no code ends in 0.
     */
    public static final int SND_1000					= 431;
    public static final int SND_2000					= 432;
    public static final int SND_3000					= 433;
    public static final int SND_4000					= 434;
    public static final int SND_5000					= 435;
    public static final int SND_6000					= 436;
    public static final int SND_7000					= 437;
    public static final int SND_8000					= 438;
    public static final int SND_9000					= 439;
    public static final int SND_10000					= 441;
    public static final int SND_20000					= 442;
    public static final int SND_30000					= 443;
    public static final int SND_40000					= 444;
    public static final int SND_50000					= 445;
    public static final int SND_60000					= 446;
    public static final int SND_70000					= 447;
    public static final int SND_80000					= 448;
    public static final int SND_90000					= 449;
    public static final int SND_100						= 421;
    public static final int SND_200						= 422;
    public static final int SND_300						= 423;
    public static final int SND_400						= 424;
    public static final int SND_500						= 425;
    public static final int SND_600						= 426;
    public static final int SND_700						= 427;
    public static final int SND_800						= 428;
    public static final int SND_900						= 429;
    public static final int SND_10						= 411;
    public static final int SND_20						= 412;
    public static final int SND_30						= 413;
    public static final int SND_40						= 414;
    public static final int SND_50						= 415;
    public static final int SND_60						= 416;
    public static final int SND_70						= 417;
    public static final int SND_80						= 418;
    public static final int SND_90						= 419;
    /**
     * Hour cues are 320 plus the hour count, from 321 for one hour to 332 for twelve.
     */
    public static final int SND_1H						= 321;
    public static final int SND_2H						= 322;
    public static final int SND_3H						= 323;
    public static final int SND_4H						= 324;
    public static final int SND_5H						= 325;
    public static final int SND_6H						= 326;
    public static final int SND_7H						= 327;
    public static final int SND_8H						= 328;
    public static final int SND_9H						= 329;
    public static final int SND_10H						= 330;
    public static final int SND_11H						= 331;
    public static final int SND_12H						= 332;

	public static int getScreenOrientation(Context context){
		// Reads a string resource, not the live device state, so the result is fixed per resource
		// configuration: "0" gives 0 and any other value gives 1.
		if(context.getResources().getString(R.string.orientation).equals("0"))
			return 0;
		return 1;
	}
	public static boolean getIsUpperLollipop() {
		// True on API level 21 and later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
	public static int getStatusBarHeight(Context p_context) {

		int result = 0;

		// Looks up the platform's own status_bar_height dimen by name; getIdentifier returns 0
		// when it is absent, so the height falls back to 0.
		int resourceId = p_context.getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			result = p_context.getResources().getDimensionPixelSize(resourceId);
		}

		return result;

	}

	public static byte[] Base64DecodeData(String param){
		// Trims surrounding whitespace first, so a value with a trailing newline still decodes; a
		// null argument throws.
		String prmTrim = param.trim();
		return Base64.decode(prmTrim.getBytes(), Base64.NO_WRAP);
	}

	public static String Base64Encoding(byte[] decData){
		// NO_WRAP produces a single line with no line breaks.
		return Base64.encodeToString(decData, Base64.NO_WRAP);
	}

	/**
	 * UUID 생성
	 */
	public static String KNGetUUID() {
		// Locking on the class makes read, generate and save one step, so two threads can't each
		// create and store a different id.
		synchronized (KNGlobalDef.class) {
			PreferenceManager preferenceManager = PreferenceManager.getInstance();
			String uuid = preferenceManager.getDeviceUUID();
			// An empty stored value counts as missing, just like null.
			if (uuid == null || uuid.length() == 0) {
				// Removing the dashes leaves 32 hex characters.
				uuid = UUID.randomUUID().toString().replace("-","");
				preferenceManager.setDeviceUUID(uuid);
				// Committed at once so later calls, and later runs, get the same id back.
				preferenceManager.commit();
			}
			return uuid;
		}
	}

	public static String KNGetDeviceModel() {
		return Build.MODEL;
	}

	public static String KNGetDeviceOSVersion() {
		return Build.VERSION.RELEASE;
	}

	// 8-digit versions carry a fourth field
	public static String KNVersionToString(int version) {
		// Above 999999 a leading field is split off, so 17011910 gives 17, 01, 19 and 10; smaller
		// values get three fields, so 10203 gives v01.02.03.
		if (version > 999999) {
			return String.format("v%02d.%02d.%02d.%02d", version / 1000000, version / 10000 % 100, version / 100 % 100, version % 100);
		}
		return String.format("v%02d.%02d.%02d", version / 10000 % 100, version / 100 % 100, version % 100);
	}

	public static String KNToDistStr(int dist) {
		// Under 1000 whole meters are shown; under 10 km one truncated decimal is shown, so 1250
		// gives 1.2 km and 9999 gives 9.9 km; from 10 km only whole km appear, so 15678 gives 15
		// km.
		if (dist < 1000) {
			return String.format("%d m", dist);
		}
		if (dist < 10000) {
			return String.format("%d.%d km", dist / 1000, dist / 100 % 10);
		}
		return String.format("%d km", dist / 1000);
	}

	public static String KNToSecondStr(int seconds) {
		// Seconds are truncated to whole minutes first, so 119 shows as 1분 and 3725 as 1시간 2분.
		int minutes = seconds / 60;
		if (minutes < 60) {
			return String.format("%d분", minutes);
		}
		return String.format("%d시간 %d분", minutes / 60, minutes % 60);
	}

	public static String KNToTimeStr(int minutes) {
		// Same layout as KNToSecondStr but the input is already in minutes, so 125 gives 2시간 5분.
		if (minutes < 60) {
			return String.format("%d분", minutes);
		}
		return String.format("%d시간 %d분", minutes / 60, minutes % 60);
	}

	// Current time plus the given minutes, wrapped to one day
	public static String KNToArrivalTimeStr(int minutes) {
		// The locale sets the calendar rules only; the time zone stays the device default.
		Calendar calendar = Calendar.getInstance(Locale.KOREA);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Mod 1440 wraps past midnight: at 23:50 plus 30 minutes, 1430 plus 30 is 1460, which
		// wraps to 20 and prints as 00시 20분.
		int totalMinutes = (calendar.get(Calendar.MINUTE) + hour * 60 + minutes) % 1440;
		int arrivalHour = totalMinutes / 60;
		int arrivalMinute = totalMinutes % 60;
		// Each part is printed digit by digit, which pads hours and minutes to two digits.
		return String.format("%d%d시 %d%d분", arrivalHour / 10, arrivalHour % 10, arrivalMinute / 10, arrivalMinute % 10);
	}

	public static String KNToCostStr(int cost) {
		if (cost < 1000) {
			return String.format("%d원", cost);
		}
		// Puts a comma before the last three digits and zero-pads them, so 12005 gives 12,005원.
		return String.format("%d,%03d원", cost / 1000, cost % 1000);
	}

	public static String KNToByteSizeStr(int bytes) {
		// Works in steps of 1024: 1572864 bytes is 1536 KB, i.e. 1 MB plus 512 KB, shown as 1.5 MB
		// with the tenth truncated; under 1 MB only KB are shown, so 2048 bytes gives 2 KB.
		int kiloBytes = bytes / 1024;
		int restKiloBytes = kiloBytes % 1024;
		int megaBytes = kiloBytes / 1024;
		if (megaBytes > 0) {
			return String.format("%d.%d MB", megaBytes, restKiloBytes * 10 / 1024);
		}
		return String.format("%d KB", restKiloBytes);
	}

	public static String KNNumToStr(int number) {
		// Unlike KNToCostStr, digit grouping here follows the device's default locale.
		return NumberFormat.getNumberInstance(Locale.getDefault()).format(number);
	}

	public final static int KN_BLACKBOX_TIME						= 10;
	public final static int KN_BLACKBOX_FILE_SIZE					= 52500;
	public final static int KN_BLACKBOX_MIN_DIST_SPACE				= -562036736;

	public final static int KN_BLACKBOX_TOTAL_SIZE				= 524288000; //	500MB
	public final static String KN_BLACKBOX_ROOT					= "BlackBox/";
	public final static String KN_BLACKBOX_DIR					= "BlackBox/";
	public final static String KN_BLACKBOX_INFO					= "Info";
	public final static String KN_BLACKBOX_MOV						= "Mov";
	public final static String KN_ERROR_CAPTURE_ROOT					= "ErrorCapture/";
	public final static String KN_ERROR_CAPTURE_INFO_ROOT			= "ErrorCaptureInfo/";
	/**
	 * These switches are compile-time constants, so changing one needs a rebuild.
	 */
	public static final boolean KN_DebugMode = 		false;
	
	public static final boolean KN_EASTER_EGG = 			false;

	public static final boolean KN_NAVI_SIMUL_DRIVE = 	false;
	public static final int     KN_NAVI_SIMUL_SPEED = 	100;

	public static final boolean KN_GPS_SIMUL = 			false;
	public static final boolean KN_GPS_LOGING = 			false;		// GPS Raw 정보 로깅
	public static final boolean KN_ERROR_LOGING = 			false;		// Error Raw 정보 로깅
	public static final boolean KN_LOG_TRAFFIC = 			false;
	public static final boolean KN_NAVI_DONT_UPLOAD_TRAFFIC = 	false;		// 주행시 전차체 업로드를 하지 않는다

	public static final int KN_TRAFFIC_UPLOAD_STOP_CHK_INTERVAL = 300;
	public static final int KN_TRAFFIC_UPLOAD_MIN_DIST = 30;
	public static final int KN_TRAFFIC_UPLOAD_INTERVAL = 300;
	public static final int KN_TRAFFIC_UPLOAD_INTERVAL_FOR_RETRY = 30;

	public static final int KN_DYNAMIC_MIN_DIST = 180;
	public static final int KN_DYNAMIC_INTERVAL_MIN = 300000;
	public static final int KN_DYNAMIC_INTERVAL_MAX = 900000;
	public static final int KN_DYNAMIC_DIST_PER_SPD = 10;

    /**
     * Shared static list read by isForeground; each entry must be a KNBaseActivity, since
     * isForeground casts every element.
     */
    public static final ArrayList<Activity> actList = new ArrayList<Activity>();
	public static boolean isForeground(){
		boolean isForeground = false;
		// Stops at the first tracked activity that marks itself as top; an empty list gives false.
		for(int i = 0 ; i < actList.size() ;i  ++){
			if(((KNBaseActivity)actList.get(i)).isTopActivity){
				isForeground = true;
				break;
			}
		}
		return isForeground;
	}
	public static String CalculateMD5(String filename) {
		MessageDigest digest;
		try {
			// If MD5 is unavailable or the file can't be opened, the method returns null, but a
			// read failure throws a RuntimeException, so callers see two kinds of failure.
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			DebugUtils.error(e);
			return null;
		}
		InputStream is;
		try {
			is = new FileInputStream(new File(filename));
		} catch (FileNotFoundException e) {
			DebugUtils.error(e);
			return null;
		}
		byte[] buffer = new byte[8192];
		int read = 0;
		try {
			// Reads in 8 KB chunks, feeding only the bytes actually read into the digest, until
			// the stream stops returning data.
			while( (read = is.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			byte[] md5sum = digest.digest();
			// Signum 1 keeps the value non-negative; toString drops leading zeros, so the format
			// pads the result back to 32 hex digits.
			BigInteger bigInt = new BigInteger(1, md5sum);
			String output = bigInt.toString(16);
			output = String.format("%32s", output).replace(' ', '0');
			return output;
		}
		catch(IOException e) {
			DebugUtils.error(e);
			throw new RuntimeException("Unable to process file for MD5", e);
		}
		finally {
			// Runs on every path once the stream has opened, including the rethrow above.
			try {
				is.close();
			}
			catch(IOException e) {
				DebugUtils.error(e);
			}
		}
	}
	public static Integer DownloadFileWithContentsOfURL(String url, String path) {
			// Turns the boolean download result into 1 for success and 0 for failure.
			return KNNetworkUtils.resourceDownload(url, path, new KNNetworkListener() {
				@Override
				public void reqDownloadSize(int size) {
					// Each reported size is added to the SDK's traffic counter.
					KNSdkInstance.getInstance().getKNTrafficStats().recevied(size);
				}

				@Override
				public URLConnection setConnection(URLConnection connection) {
					return connection;
				}
			}) ? 1 : 0;
	}
	public static Bitmap imageWithContentsOfFile(String filePath) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
			// Returns null if the file is missing, unreadable or not a decodable image; errors are
			// logged, not thrown.
			fis = new FileInputStream(filePath);
			bis = new BufferedInputStream(fis);
			bitmap = BitmapFactory.decodeStream(bis);
			fis.close();
			bis.close();
		} catch (FileNotFoundException e) {
			DebugUtils.error(e);
		} catch (IOException e) {
			DebugUtils.error(e);
		} catch (Exception e) {
			DebugUtils.error(e);
		}
		return bitmap;
	}

	public static void setTypeFont(View view, final Context context) {
		if(view != null) {
			// Text views take the face returned by getTFNotoSanCJKkrRegular from the SDK instance.
			KNSdkInstance sdkInstance = KNSdkInstance.getInstance();
			Typeface typeface = sdkInstance.getTFNotoSanCJKkrRegular();
			if(view instanceof TextView) {
				typeface = sdkInstance.getTFNotoSanCJKkrRegular();
				((TextView)view).setTypeface(typeface);
			} else if(view instanceof EditText) {
				((EditText)view).setTypeface(sdkInstance.getTFNotoSanCJKkrRegular());
			} else if(view instanceof Button) {
				((Button)view).setTypeface(sdkInstance.getTFNotoSanCJKkrRegular());
			} else if(view instanceof ViewGroup) {
				// Containers are walked recursively, so text views nested at any depth get the
				// face too.
				ViewGroup parentView = (ViewGroup) view;
				int icount = parentView.getChildCount();
				for (int i = 0; i < icount; i++) {
					View childView = parentView.getChildAt(i);
					setTypeFont(childView, context);			    		
				}
			}
		}
	}
	public static Boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans every running service the manager reports and compares full class names, so
		// serviceName must be fully qualified.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static void KNdlContentDelete(String id){
		// Builds the same name as DL_CONTENT_SND_FILE inside the download content folder.
		String path = String.format("%s%s.dlc", KNGetDownloadContentDir(), id);
		FileUtils.deleteFileAtPath(path);
	}
	public static String KNGetDownloadContentDir() {
		// SDK root plus DlContent/, ending in a slash so file names append directly.
		return KNGetSDKDefaultDirPath() + DL_CONTENT_ROOT;
	}
	public static String KNGetSDKCloudTrafficMapDirPath(){
		// Also ends in a slash, like the other SDK subfolders.
		return KNGetSDKDefaultDirPath() + "CldTrfMap/";
	}

}
