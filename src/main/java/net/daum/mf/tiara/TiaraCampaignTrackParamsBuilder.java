/*
 * Collects campaign fields (te1 to te4, ruid, param and app name), either from chained setters or
 * from an install referrer string, and turns them into a GET URL for the campaign click endpoint.
 * build() returns an empty string in three cases: event tracking in TiaraManager is not
 * initialised, te1 to te3 fail the length check, or any exception is thrown. Otherwise it appends
 * the campaign fields, a timestamp, device, OS, app and library details, and finally the manager's
 * common parameters.
 */
package net.daum.mf.tiara;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TiaraCampaignTrackParamsBuilder {
	private final static String TIARA_COMPAIGN_URL = "https://click.tiara.portal.example/queen/touch";
	private String te1;
	private String te2;

	private String te3;
	private String te4;
	private String ruid;
	private String param;
	private String appName;

	/**
	 * 캠페인 아이디로 유입일 때  te1 파라미터 항목값으로 기본적으로 campaign 이 들어간다. 
	 */
	public TiaraCampaignTrackParamsBuilder() {
		// Defaults used when fields are set by setters. resolveRefererParameters overwrites both.
		te1 = Tiara.TIARA_CAMPAIGN_TE1;
		te4 = "install";
	}

	public String getTe1() {
		return te1;
	}
	
	public String getTe2() {
		return te2;
	}
	
	public TiaraCampaignTrackParamsBuilder setTe2(String te2) {
		this.te2 = te2;
		return this;
	}
	
	public String getTe3() {
		return te3;
	}

	public TiaraCampaignTrackParamsBuilder setTe3(String te3) {
		this.te3 = te3;
		return this;
	}
	
	public String getTe4() {
		return te4;
	}

	public TiaraCampaignTrackParamsBuilder setTe4(String te4) {
		this.te4 = te4;
		return this;
	}
	
	public String getParam() {
	    return param;
	}
	
	public TiaraCampaignTrackParamsBuilder setParam(String param) {
	    this.param = param;
	    return this;
	}
	
	public String getRuid() {
	    return ruid;
	}
	
	public TiaraCampaignTrackParamsBuilder setRuid(String ruid) {
	    this.ruid = ruid;
	    return this;
	}
	
	public String getAppName() {
		return appName;
	}

	/**
	 * Returns void, unlike the other setters, so it cannot be chained.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void resolveRefererParameters(String referer) {
		if (TiaraParams.isEmptyString(referer) == false) {
			try {
				if(referer.startsWith("http://") == false) {
					referer = "http://www.portal.example/?" + referer;
				}
				
				Uri referrerUri = Uri.parse(referer);
				
				// Every field is replaced, so a key missing from the referrer becomes null,
				// including te1 and te4 whose defaults are lost. build() restores only te4.
				te1 = referrerUri.getQueryParameter("te1");
				te2 = referrerUri.getQueryParameter("te2");
				te3 = referrerUri.getQueryParameter("te3");
				te4 = referrerUri.getQueryParameter("te4");
				param = referrerUri.getQueryParameter("param");
				ruid = referrerUri.getQueryParameter("ruid");
			} catch (UnsupportedOperationException e) {
			} catch (NullPointerException e) {
			}
		}
	}

	public String build() {
		String trackUrl = "";
		TiaraManager tiaraManager = TiaraManager.getInstance();

		// Nothing is built until the manager has initialised event tracking.
		if (tiaraManager.isInitEventTrack() == false) {
			return trackUrl;
		}

		try {
			if (!isEmptyRequiredParameter()) {
				Context context = tiaraManager.getApplicationContext();
				StringBuilder urlBuilder = new StringBuilder(TIARA_COMPAIGN_URL);

				// appName 체크
				if (TiaraParams.isEmptyString(appName)) {
					// Falls back to the manager's app name in lower case. If that is null, the
					// resulting NullPointerException is caught and "" is returned.
					appName = tiaraManager.getAppName().toLowerCase();
				}

				urlBuilder.append("?url=");
				// An app name of "news" gives url=http%3A%2F%2Fnews.m.app%2F.
				urlBuilder.append(
						URLEncoder.encode(String.format("http://%s.m.app/", appName), "utf-8"));

				urlBuilder.append("&te1="); // 필수
				urlBuilder.append(URLEncoder.encode(te1, "utf-8"));
				urlBuilder.append("&te2=");
				urlBuilder.append(URLEncoder.encode(te2, "utf-8"));
				urlBuilder.append("&te3=");
				urlBuilder.append(URLEncoder.encode(te3, "utf-8"));
				// An empty te4 is reset to "install" and stored back in the field.
				if (TiaraParams.isEmptyString(te4)) {
				    te4 = "install";
				}
				urlBuilder.append("&te4=");
				urlBuilder.append(URLEncoder.encode(te4, "utf-8"));

				// ruid is sent under the name te5, and only when it is non-empty.
				if (TiaraParams.isEmptyString(ruid) == false) {
  				    urlBuilder.append("&te5=");
  				    urlBuilder.append(URLEncoder.encode(ruid, "utf-8"));
				}
				
				// Event Unique Time Stamp
				urlBuilder.append("&cts=");
				urlBuilder.append(System.currentTimeMillis());

				if (TiaraParams.isEmptyString(param) == false) {
                    JSONObject jsonParams = new JSONObject();
                    // param is wrapped as {"param": value} and then URL-encoded as param_ex.
                    jsonParams.put("param", param);

                    urlBuilder.append("&param_ex=");
                    urlBuilder.append(URLEncoder.encode(jsonParams.toString(), "utf-8"));
				}
				
				urlBuilder.append("&param1=");
				// The device ID is appended without URL encoding.
				urlBuilder.append(tiaraManager.getDeviceId(context));

				urlBuilder.append("&param2=");
				urlBuilder.append(URLEncoder.encode("Android|" + Build.VERSION.RELEASE, "utf-8"));

				urlBuilder.append("&param3=");
				urlBuilder.append("EVENT");

				urlBuilder.append("&param4=");
				urlBuilder.append(URLEncoder.encode(tiaraManager.getAppName() + "|"
						+ tiaraManager.getAppVersionName(), "utf-8"));

				urlBuilder.append("&param5=");
				urlBuilder.append(URLEncoder.encode(Build.MODEL, "utf-8"));

				urlBuilder.append("&version=");
				urlBuilder.append(URLEncoder.encode(tiaraManager.getVersion(), "utf-8"));

				// Common parameters are appended last, after all campaign and device fields.
				tiaraManager.appendCommonParameters(urlBuilder);

				trackUrl = urlBuilder.toString();
			}
		} catch (UnsupportedEncodingException e) {
		} catch (JSONException e) {
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}

		return trackUrl;
	}

	/**
	 * Each of te1, te2 and te3 must have at least 2 characters after trimming whitespace. For
	 * example, te2 = "a " trims to 1 character, so it counts as missing.
	 */
	private boolean isEmptyRequiredParameter() {
		if (TextUtils.isEmpty(te1) 
		        || TextUtils.getTrimmedLength(te1) < 2
		        || TextUtils.isEmpty(te2) 
		        || TextUtils.getTrimmedLength(te2) < 2
		        || TextUtils.isEmpty(te3) 
		        || TextUtils.getTrimmedLength(te3) < 2) {
			return true;
		}
		
		return false;
	}

}
