/*
 * Builds tracking request URLs for three kinds of events: UI clicks, named events and page views.
 * Callers fill fields through chained setters or a static factory that also picks the event type,
 * then call build, which dispatches to the matching builder. Each builder first runs its own
 * validation, which throws IllegalArgumentException when a required field is missing. It then
 * appends URL-encoded query parameters to a fixed endpoint, taking campaign values, device data,
 * version and common parameters from the TiaraManager singleton. Any exception raised while
 * appending turns the result into an empty string.
 */
package net.daum.mf.tiara;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Create Track url.
 */
public class TiaraEventTrackParamsBuilder {

	/* EVENT TYPE */
	public static final int EVENT_TYPE_EVENT = 1;
	/**
	 * Zero is the value eventType starts with, so a builder whose type is never set produces a
	 * click URL.
	 */
	public static final int EVEN_TYPE_CLICK = 0;
	public static final int EVENT_TYPE_PAGE = 2;

	private static final String APP_EVENT_PAGE_URL = "http://%s.m.app/";
	/**
	 * Endpoint shared by click and named-event URLs; page views use their own endpoint below.
	 */
	private static final String TIARA_CLICK_EVENT_URL = "https://click.tiara.daum.net/queen/touch";
	private static final String TIARA_PAGE_VIEW_URL = "http://track.tiara.daum.net/queen/footsteps";
	
	/**
	 * Sentinel meaning no timestamp was supplied; each builder replaces it with the current time
	 * on first use.
	 */
	private static final long INVALID_TIME_STAMPE = -1L;
	/**
	 * Sentinel for an unset click coordinate; the pos parameter is sent only when neither
	 * coordinate equals it.
	 */
	private static final int INVALID_CLICK_POS = -1;
	
	private String appName;
	/**
	 * Any value set here is overwritten with pageName during click validation, so it has no effect
	 * on the URL.
	 */
	@Deprecated
	private String activityName;
	@Deprecated
	private String viewName;
	/**
	 * Pipe-separated section path such as "home|sports"; it becomes both the sections parameter
	 * and the folder part of the page address.
	 */
	private String sections;
	private String dpath;
	private String pageName;
	private String clickUrl;
	private String cno;
	
	private String copy;	
	private String imgUrl;
	private String extra;
	private String query;
	/**
	 * Kept in the instance after the first build stamps it, so calling build or toString again
	 * reuses the same time.
	 */
	private long currentTimeStamp = INVALID_TIME_STAMPE;
	
	/**
	 * Starts at 0, which the click and page validations reject, so it must be set to a positive
	 * value before those builds.
	 */
	private long pageUniqueId;
	private int clickPosX = INVALID_CLICK_POS;
	private int clickPosY = INVALID_CLICK_POS;	
	/**
	 * Empty by default; when non-empty it is prepended with a pipe to the sections parameter only,
	 * not to the page address.
	 */
	private String prefixSectionName = "";
	
	private int eventType = EVEN_TYPE_CLICK;

	public String getAppName() {
		return appName;
	}
	
	public String getPrefixSectionName() {
		return prefixSectionName;
	}

	public TiaraEventTrackParamsBuilder setPrefixSectionName(String prefixSectionName) {
		this.prefixSectionName = prefixSectionName;
		return this;
	}

	public TiaraEventTrackParamsBuilder setAppName(String appName) {
		this.appName = appName;
		return this;
	}

	@Deprecated
	public String getActivityName() {
		return activityName;
	}

	@Deprecated
	public TiaraEventTrackParamsBuilder setActivityName(String activityName) {
		this.activityName = activityName;
		return this;
	}

	@Deprecated
	public String getViewName() {
		return viewName;
	}

	@Deprecated
	public TiaraEventTrackParamsBuilder setViewName(String viewName) {
		this.viewName = viewName;
		return this;
	}
	
	public String getPageName() {
		return pageName;
	}

	public TiaraEventTrackParamsBuilder setPageName(String pageName) {
		this.pageName = pageName;
		return this;
	}	

	public String getSections() {
		return sections;
	}

	public TiaraEventTrackParamsBuilder setSections(String sections) {
		this.sections = sections;
		return this;
	}

	public String getDpath() {
		return dpath;
	}

	public TiaraEventTrackParamsBuilder setDpath(String dpath) {
		this.dpath = dpath;
		return this;
	}
	
	public long getPageUniqueId() {
		return pageUniqueId;
	}

	public TiaraEventTrackParamsBuilder setPageUniqueId(long pageUniqueId) {
		this.pageUniqueId = pageUniqueId;
		return this;
	}
	
	public long getCurrentTimeStamp() {
		return currentTimeStamp;
	}

	public TiaraEventTrackParamsBuilder setCurrentTimeStamp(long currentTimeStamp) {
		this.currentTimeStamp = currentTimeStamp;
		return this;
	}	

	public String getClickUrl() {
		return clickUrl;
	}

	public TiaraEventTrackParamsBuilder setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
		return this;
	}
	
	public String getCno() {
		return cno;
	}

	public TiaraEventTrackParamsBuilder setCno(String cno) {
		this.cno = cno;
		return this;
	}

	public String getCopy() {
		return copy;
	}

	public TiaraEventTrackParamsBuilder setCopy(String copy) {
		this.copy = copy;
		return this;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public TiaraEventTrackParamsBuilder setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
		return this;
	}

	public int getClickPosX() {
		return clickPosX;
	}

	public TiaraEventTrackParamsBuilder setClickPosX(int clickPosX) {
		this.clickPosX = clickPosX;
		return this;
	}

	public int getClickPosY() {
		return clickPosY;
	}

	/**
	 * Sets both coordinates at once; the pos parameter needs both to differ from -1, so setting
	 * only one coordinate sends nothing.
	 */
	public TiaraEventTrackParamsBuilder setClickPos(int x, int y) {
		this.clickPosX = x;
		this.clickPosY = y;
		return this;
	}
	
	public TiaraEventTrackParamsBuilder setClickPosY(int clickPosY) {
		this.clickPosY = clickPosY;
		return this;
	}
	
	public String getExtra() {
		return extra;
	}

	public TiaraEventTrackParamsBuilder setExtra(String extra) {
		this.extra = extra;
		return this;
	}
	
	public String getQuery() {
		return query;
	}

	public TiaraEventTrackParamsBuilder setQuery(String query) {
		this.query = query;
		return this;
	}	
	
	public int getEventType() {
		return eventType;
	}

	public TiaraEventTrackParamsBuilder setEventType(int eventType) {
		this.eventType = eventType;
		return this;
	}
	
	private String getUrl() {
		// String.split drops trailing empty pieces, so "home|" gives one folder, while "a||b"
		// keeps the empty middle piece and yields "a//b/".
		String appSectionName[] = sections.split("\\|");
		
		StringBuilder builder = new StringBuilder(String.format(APP_EVENT_PAGE_URL, appName));
		for (int i = 0; i < appSectionName.length; i++) {
			builder.append(appSectionName[i]).append('/');
		}		
		builder.append(pageName);
		
		if(!TiaraParams.isEmptyString(query)){
			builder.append("?query=").append(query);
		}
		
		return builder.toString();			
	} 
	
	/**
	 * Dispatches on eventType. An unknown type returns an empty string. Validation exceptions are
	 * not caught here and reach the caller.
	 */
	public String build() {
		if( eventType == EVEN_TYPE_CLICK ) { // ui event
			return buildAppClickUrl();
		} else if( eventType == EVENT_TYPE_EVENT ) { // event(session)
			return buildEventUrl();
		} else if( eventType == EVENT_TYPE_PAGE ) { // page
			return buildPageEventUrl();
		} else {
			return "";
		}
	}
	
	/**
	 * Delegates to build, so printing a builder can throw, stamps the timestamp and reads the
	 * display and device data.
	 */
	@Override
	public String toString() {
		return build();
	}
		
	/**
	 * Validation either returns true or throws, so missing required fields surface as
	 * IllegalArgumentException rather than an empty string. The parameter order is url, pname,
	 * sections, dpath, puid, the campaign pair, ort, res and cts, then the optional fields, then
	 * device params, version and common parameters.
	 */
	private String buildAppClickUrl() {
		if (checkParamsValidation() == false)
			return null;

		StringBuilder builder = null;
		try {
			builder = new StringBuilder(TIARA_CLICK_EVENT_URL);

			// The address from getUrl is encoded as a whole, so its query marker and slashes are
			// escaped inside the url value.
			builder.append("?url=").append(URLEncoder.encode(getUrl(), "utf-8"));
			builder.append("&pname=").append(URLEncoder.encode(pageName, "utf-8"));			
			
			builder.append("&sections=");
			// With prefix "top" and sections "home|sports" the parameter becomes
			// "top%7Chome%7Csports", since the pipe is percent-encoded.
			if (!TiaraParams.isEmptyString(prefixSectionName)) {
				builder.append(URLEncoder.encode(prefixSectionName + "|", "utf-8"));
			}
			
			builder.append(URLEncoder.encode(sections, "utf-8"));

			// dpath is not validated; if it is null, encode throws NullPointerException and the
			// method returns an empty string.
			builder.append("&dpath=").append(URLEncoder.encode(dpath, "utf-8"));
			builder.append("&puid=").append(pageUniqueId);

			String te2 = TiaraManager.getInstance().getCampaignTe2();
			String te3 = TiaraManager.getInstance().getCampaignTe3();

			// Both values are appended when at least one is non-empty; if the other is null,
			// encoding it throws and the whole result becomes an empty string.
			if (!TextUtils.isEmpty(te2) || !TextUtils.isEmpty(te3)) {
				builder.append("&cid=").append(URLEncoder.encode(te2, "utf-8"));
				builder.append("&ch=").append(URLEncoder.encode(te3, "utf-8"));
			}
			
			TiaraManager tiara = TiaraManager.getInstance();
			Context context = tiara.getApplicationContext();

			// Takes the orientation from the application context's configuration at build time,
			// not from any activity.
			builder.append("&ort=").append(getOrientationParam(context));

			/* Displays the size currently available in the user screen. */
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(displayMetrics);

			// Width comes first, so a 1080 by 1920 metric gives "1080x1920".
			builder.append("&res=").append(URLEncoder.encode(String.format("%dx%d", displayMetrics.widthPixels, displayMetrics.heightPixels), "utf-8"));
			
			/* Current time stamp */
			if(currentTimeStamp == INVALID_TIME_STAMPE ) {
				currentTimeStamp = System.currentTimeMillis();	
			}
			builder.append("&cts=").append(currentTimeStamp);
			
			/* Options */

			if (!TiaraParams.isEmptyString(clickUrl))
				builder.append("&curl=").append(URLEncoder.encode(clickUrl, "utf-8"));

			if (!TiaraParams.isEmptyString(cno))
				builder.append("&cno=").append(URLEncoder.encode(cno, "utf-8"));

			if (!TiaraParams.isEmptyString(copy))
				builder.append("&copy=").append(URLEncoder.encode(copy, "utf-8"));

			if (!TiaraParams.isEmptyString(imgUrl))
				builder.append("&img=").append(URLEncoder.encode(imgUrl, "utf-8"));

			// Only -1 counts as unset, so other negative coordinates are still sent.
			if (clickPosX != INVALID_CLICK_POS && clickPosY != INVALID_CLICK_POS) {
				builder.append("&pos=").append(URLEncoder.encode(String.format("%dx%d", clickPosX, clickPosY), "utf-8"));
			}

			if (!TiaraParams.isEmptyString(extra))
				builder.append("&param_ex=").append(URLEncoder.encode(extra, "utf-8"));

			/* Params */
			builder.append("&param1=").append(tiara.getDeviceId(context));
			builder.append("&param2=").append(URLEncoder.encode("Android|" + Build.VERSION.RELEASE, "utf-8"));
			// A fixed literal, identical in all three builders.
			builder.append("&param3=LIVE");
			builder.append("&param4=").append(URLEncoder.encode(tiara.getAppName() + "|" + tiara.getAppVersionName(), "utf-8"));
			builder.append("&param5=").append(URLEncoder.encode(Build.MODEL, "utf-8"));

			/** Version **/
			builder.append("&version=").append(URLEncoder.encode(tiara.getVersion(), "utf-8"));

			/** Common Parameters **/
			tiara.appendCommonParameters(builder);

		} catch (UnsupportedEncodingException e) {
			// Catches every exception type in this block, so any failure while appending gives an
			// empty string rather than a partial URL.
			return "";
		} catch (NullPointerException e) {
			return "";
		} catch (Exception e) {
			return "";
		}
			
		return builder.toString();
	}
	
	/**
	 * Maps portrait to "v" and landscape to "h"; any other configuration value, such as undefined,
	 * also falls back to "v".
	 */
	private static String getOrientationParam(Context context) {
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			return "v";
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			return "h";
		else
			return "v";
	}
	
	/**
	 * Checks run in a fixed order and the first failure throws, so only one missing field is
	 * reported per call. Copying pageName into activityName and viewName replaces anything set
	 * through the deprecated setters, so the two checks that follow pass once pageName is
	 * non-empty. dpath is not checked here.
	 */
	private boolean checkParamsValidation() {
		
		if (TiaraParams.isEmptyString(appName)) {
			throw new IllegalArgumentException("appName is empty. Please enter the appName !!");
		} else if (TiaraParams.isEmptyString(pageName)) {
			throw new IllegalArgumentException("pageName is empty. Please enter the pageName !!");
		} else {
			activityName = viewName = pageName;
		}
		
		
		if (TiaraParams.isEmptyString(activityName)) {
			throw new IllegalArgumentException("activityName is empty. Please enter the activityName !!");
		} else if (TiaraParams.isEmptyString(viewName)) {
			throw new IllegalArgumentException("viewName is empty. Please enter the viewName !!");
		} else if (TiaraParams.isEmptyString(sections)) {
			throw new IllegalArgumentException("sections is empty. Please enter the sections !!");
		} else if (pageUniqueId <= 0) {
			throw new IllegalArgumentException("pageUniqueId is empty. Please enter the pageUniqueId !!");
		}
		
		return true;
	}	
	
	/// event(session) model
	private String tiaraEvent1;
	/**
	 * The optional event fields two to five are sent as te2 to te5 only when non-empty; field one
	 * is required.
	 */
	private String tiaraEvent2;
	private String tiaraEvent3;
	private String tiaraEvent4;
	private String tiaraEvent5;
	
	public String getTiaraEvent1() {
		return tiaraEvent1;
	}

	public TiaraEventTrackParamsBuilder setTiaraEvent1(String tiaraEvent1) {
		this.tiaraEvent1 = tiaraEvent1;
		return this;
	}

	public String getTiaraEvent2() {
		return tiaraEvent2;
	}

	public TiaraEventTrackParamsBuilder setTiaraEvent2(String tiaraEvent2) {
		this.tiaraEvent2 = tiaraEvent2;
		return this;
	}

	public String getTiaraEvent3() {
		return tiaraEvent3;
	}

	public TiaraEventTrackParamsBuilder setTiaraEvent3(String tiaraEvent3) {
		this.tiaraEvent3 = tiaraEvent3;
		return this;
	}

	public String getTiaraEvent4() {
		return tiaraEvent4;
	}

	public TiaraEventTrackParamsBuilder setTiaraEvent4(String tiaraEvent4) {
		this.tiaraEvent4 = tiaraEvent4;
		return this;
	}

	public String getTiaraEvent5() {
		return tiaraEvent5;
	}

	public TiaraEventTrackParamsBuilder setTiaraEvent5(String tiaraEvent5) {
		this.tiaraEvent5 = tiaraEvent5;
		return this;
	}
	
	/**
	 * Requires only appName and tiaraEvent1; the page, section and id fields are ignored by the
	 * event URL.
	 */
	private boolean checkEventParamsValidation() {
		
		if (TiaraParams.isEmptyString(appName)) {
			throw new IllegalArgumentException("appName is empty. Please enter the appName !!");
		} else if (TiaraParams.isEmptyString(tiaraEvent1)) {
			throw new IllegalArgumentException("tiaraEvent1 is empty. Please enter the tiaraEvent1 !!");
		}
		return true;
	}
	
	public String buildEventUrl() {
		if (checkEventParamsValidation() == false)
			return null;

		StringBuilder builder = null;
		try {
			builder = new StringBuilder(TIARA_CLICK_EVENT_URL);

			builder.append("?url=").append(URLEncoder.encode(String.format(APP_EVENT_PAGE_URL, appName), "utf-8"));

			builder.append("&te1=").append(URLEncoder.encode(tiaraEvent1, "utf-8"));
			if (!TiaraParams.isEmptyString(tiaraEvent2))
				builder.append("&te2=").append(URLEncoder.encode(tiaraEvent2, "utf-8"));

			if (!TiaraParams.isEmptyString(tiaraEvent3))
				builder.append("&te3=").append(URLEncoder.encode(tiaraEvent3, "utf-8"));

			if (!TiaraParams.isEmptyString(tiaraEvent4))
				builder.append("&te4=").append(URLEncoder.encode(tiaraEvent4, "utf-8"));

			if (!TiaraParams.isEmptyString(tiaraEvent5))
				builder.append("&te5=").append(URLEncoder.encode(tiaraEvent5, "utf-8"));
			
			String te2 = TiaraManager.getInstance().getCampaignTe2();
			String te3 = TiaraManager.getInstance().getCampaignTe3();
			
			// Same pairing as in the click builder: one non-empty value causes both to be
			// appended, and a null partner makes the result empty.
			if (!TextUtils.isEmpty(te2) || !TextUtils.isEmpty(te3))
			{
				builder.append("&cid=").append(URLEncoder.encode(te2, "utf-8"));
				builder.append("&ch=").append(URLEncoder.encode(te3, "utf-8"));
			}
			
			/* Current time stamp */
			if(currentTimeStamp == INVALID_TIME_STAMPE ) {
				currentTimeStamp = System.currentTimeMillis();	
			}
			builder.append("&cts=").append(currentTimeStamp);			

			
			if (!TiaraParams.isEmptyString(extra))
				builder.append("&param_ex=").append(URLEncoder.encode(extra, "utf-8"));
			
			TiaraManager tiara = TiaraManager.getInstance();
			Context context = tiara.getApplicationContext();
			
			builder.append("&param1=").append(tiara.getDeviceId(context));
			builder.append("&param2=").append(URLEncoder.encode("Android|" + Build.VERSION.RELEASE, "utf-8"));
			builder.append("&param3=LIVE");
			builder.append("&param4=").append(URLEncoder.encode(tiara.getAppName() + "|" + tiara.getAppVersionName(), "utf-8"));
			builder.append("&param5=").append(URLEncoder.encode(Build.MODEL, "utf-8"));
			
			/** Version **/
			builder.append("&version=").append(URLEncoder.encode(tiara.getVersion(), "utf-8"));
			
			/** Common Parameters **/
			tiara.appendCommonParameters(builder);
			
		} catch (UnsupportedEncodingException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		} catch (Exception e) {
			return "";
		}
		
		return builder.toString();
	}
	
	/**
	 * Returns an empty builder with the click type and the unset sentinels; the caller must set
	 * every required field.
	 */
	public static TiaraEventTrackParamsBuilder createBuilder() {

		return new TiaraEventTrackParamsBuilder();
	}	
		
	/**
	 * pageName is not checked here, but getUrl and the pname parameter use it; a null pageName
	 * makes encoding throw and the method return an empty string.
	 */
	private boolean checkPageParamsValidation() {

		if (TiaraParams.isEmptyString(appName)) {
			throw new IllegalArgumentException("appName is empty. Please enter the appName !!");
		} else if (TiaraParams.isEmptyString(sections)) {
			throw new IllegalArgumentException("sections is empty. Please enter the sections !!");
		} else if (pageUniqueId <= 0) {
			throw new IllegalArgumentException("pageUniqueId is empty. Please enter the pageUniqueId !!");
		}

		return true;
	}	

	/**
	 * Sends to the page view endpoint and omits dpath and the optional click fields (curl, cno,
	 * copy, img and pos). The query field still appears, through getUrl, inside the url value.
	 */
	public String buildPageEventUrl() {
		if (checkPageParamsValidation() == false)
			return null;

		StringBuilder builder = null;
		try {
			// The manager and context are fetched inside the try block, so a failure here also
			// yields an empty string.
			TiaraManager tiara = TiaraManager.getInstance();
			Context context = tiara.getApplicationContext();

			builder = new StringBuilder(TIARA_PAGE_VIEW_URL);
			builder.append("?url=").append(URLEncoder.encode(getUrl(), "utf-8"));

			/** Requested Parameters **/
			builder.append("&puid=").append(pageUniqueId);
			builder.append("&pname=").append(URLEncoder.encode(pageName, "utf-8"));
			
			builder.append("&sections=");
			if (!TiaraParams.isEmptyString(prefixSectionName)) {
				builder.append(URLEncoder.encode(prefixSectionName + "|", "utf-8"));
			}
			builder.append(URLEncoder.encode(sections, "utf-8"));
			
			// A null partner of a non-empty campaign value makes the result empty, as in the other
			// builders.
			String te2 = TiaraManager.getInstance().getCampaignTe2();
			String te3 = TiaraManager.getInstance().getCampaignTe3();
			
			if (!TextUtils.isEmpty(te2) || !TextUtils.isEmpty(te3))
			{
				builder.append("&cid=").append(URLEncoder.encode(te2, "utf-8"));
				builder.append("&ch=").append(URLEncoder.encode(te3, "utf-8"));
			}
			builder.append("&ort=").append(getOrientationParam(context));

			/** Displays the size currently available in the user screen. **/
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			android.view.Display display = windowManager.getDefaultDisplay();
			display.getMetrics(displayMetrics);

			builder.append("&res=").append(URLEncoder.encode(String.format("%dx%d", displayMetrics.widthPixels, displayMetrics.heightPixels), "utf-8"));
			
		      
		     /* Current time stamp */
		    if(currentTimeStamp == INVALID_TIME_STAMPE ) {
		       currentTimeStamp = System.currentTimeMillis();	
		    }
		    builder.append("&cts=").append(currentTimeStamp);

			if (!TiaraParams.isEmptyString(extra))
				builder.append("&param_ex=").append(URLEncoder.encode(extra, "utf-8"));

			/** Params **/
			builder.append("&param1=").append(tiara.getDeviceId(context));
			builder.append("&param2=").append(URLEncoder.encode("Android|" + Build.VERSION.RELEASE, "utf-8"));
			builder.append("&param3=LIVE");
			builder.append("&param4=").append(URLEncoder.encode(tiara.getAppName() + "|" + tiara.getAppVersionName(), "utf-8"));
			builder.append("&param5=").append(URLEncoder.encode(Build.MODEL, "utf-8"));

			/** Version **/
			builder.append("&version=").append(URLEncoder.encode(tiara.getVersion(), "utf-8"));
			
			/** Common Parameters **/
			tiara.appendCommonParameters(builder);

		} catch (UnsupportedEncodingException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		} catch (Exception e) {
			return "";
		}

		return builder.toString();
	}

	/**
	 * pageName is taken from activityName, and the viewName argument is overwritten by pageName at
	 * validation, so only activityName affects the URL.
	 */
	@Deprecated
	public static TiaraEventTrackParamsBuilder createBuilder(String appName, String sections,
															 String activityName, String viewName,
															 String dpath, long pageUniqueId, String extra, int clickPosX,
															 int clickPosY) {

		TiaraEventTrackParamsBuilder builder = new TiaraEventTrackParamsBuilder();

		builder.setAppName(appName);
		builder.setSections(sections);
		builder.setActivityName(activityName);
		builder.setViewName(viewName);
		builder.setPageName(activityName);
		builder.setDpath(dpath);
		builder.setPageUniqueId(pageUniqueId);
		builder.setExtra(extra);
		builder.setClickPos(clickPosX, clickPosY);
		builder.setEventType(EVEN_TYPE_CLICK);

		return builder;
	}

	/**
	 * Presets the click type; dpath is required later because encoding a null dpath empties the
	 * result.
	 */
	public static TiaraEventTrackParamsBuilder createBuilder(String appName, String sections,
															 String pageName,
															 String dpath, long pageUniqueId, String extra, int clickPosX,
															 int clickPosY) {

		TiaraEventTrackParamsBuilder builder = new TiaraEventTrackParamsBuilder();

		builder.setAppName(appName);
		builder.setSections(sections);
		builder.setPageName(pageName);
		builder.setDpath(dpath);
		builder.setPageUniqueId(pageUniqueId);
		builder.setExtra(extra);
		builder.setClickPos(clickPosX, clickPosY);
		builder.setEventType(EVEN_TYPE_CLICK);

		return builder;
	}


	/**
	 * Presets the event type; fields two to five may be null or empty and are then left out of the
	 * URL.
	 */
	public static TiaraEventTrackParamsBuilder createTiaraEventBuilder( String appName,
																		String tiaraEvent1,
																		String tiaraEvent2,
																		String tiaraEvent3,
																		String tiaraEvent4,
																		String tiaraEvent5,
																		String extra) {

		TiaraEventTrackParamsBuilder builder = new TiaraEventTrackParamsBuilder();

		builder.setAppName(appName);
		builder.setTiaraEvent1(tiaraEvent1);
		builder.setTiaraEvent2(tiaraEvent2);
		builder.setTiaraEvent3(tiaraEvent3);
		builder.setTiaraEvent4(tiaraEvent4);
		builder.setTiaraEvent5(tiaraEvent5);
		builder.setExtra(extra);
		builder.setEventType(EVENT_TYPE_EVENT);

		return builder;
	}

	/**
	 * Create Page Params for page view tracking.
	 * 
	 * @param appName
	 *            필수
	 * @param sections
	 *            필수
	 * @param pageName
	 *            필수
	 * @param pageUniqueId
	 *            필수
	 */
	public static TiaraEventTrackParamsBuilder createPageParamBuilder( String appName,
																	   String sections,
																	   String pageName,
																	   long pageUniqueId,
																	   String extra) {

		TiaraEventTrackParamsBuilder builder = new TiaraEventTrackParamsBuilder();

		builder.setAppName(appName);
		builder.setSections(sections);
		builder.setPageName(pageName);
		builder.setPageUniqueId(pageUniqueId);
		builder.setExtra(extra);
		builder.setEventType(EVENT_TYPE_PAGE);

		return builder;
	}

}
