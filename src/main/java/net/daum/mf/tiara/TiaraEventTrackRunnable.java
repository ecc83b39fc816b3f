/*
 * Sends one tracking GET request and carries cookies from one request to the next through the
 * app's shared preferences. run reads the cookie string saved by the previous reply and, for https
 * URLs, puts the WebView login cookies in front of it. After a 200 reply that has Set-Cookie
 * headers, run replaces both saved strings with that reply's cookies. A RUID cookie from the reply
 * is also copied into the CookieManager, so later runs can send it back as a login cookie. The URL
 * must be set before run is called.
 */
package net.daum.mf.tiara;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import java.util.Locale;

import net.daum.mf.common.net.WebClient;
import net.daum.mf.common.net.impl.Cookie;

import org.apache.http.Header;

class TiaraEventTrackRunnable implements Runnable {
  /**
   * Two backslash characters. One is appended after every raw Set-Cookie value, so the stored
   * web-transfer string always ends with it.
   */
  static final String WEB_TRANSFER_DELIMITER ="\\\\";
  private static final String TAG = "TiaraEventTrackRunnable";
  private static final String DEFAULT_COOKIE_DOMAIN = "https://logins.daum.net";

  private String requestUrl;
  private int priority;
  private String ruid;

  /**
   * Leaves the URL null, so setRequestUrl must be called before run.
   */
  public TiaraEventTrackRunnable() {    
  }

  public TiaraEventTrackRunnable(String url) {
	  setRequestUrl(url);
  }
  
  /**
   * Reads the login-domain cookies under a class-wide lock, so concurrent runnables query the
   * CookieManager one at a time.
   */
  private static String getLoginCookies() {
    synchronized (TiaraEventTrackRunnable.class) {
      CookieManager cookieManager = CookieManager.getInstance();
      return cookieManager.getCookie(DEFAULT_COOKIE_DOMAIN);
    }
  }
  
  @Override
  public void run() {
    WebClient client = new WebClient();

    try {
      int statusCode = 0;      
      Log.v(TAG, getRequestUrl());
      
      TiaraManager manager = TiaraManager.getInstance();
      Context tiaraContext = manager.getApplicationContext();
      SharedPreferences pref = tiaraContext.getSharedPreferences("net.daum.android.tiara", Context.MODE_PRIVATE);
      String strCookie = manager.getAppName() + "Cookies";
      String strWebTransferCookies = manager.getAppName() + "WebTransferCookies";
      // Empty until a reply has saved cookies under this app-specific key.
      String originPrefCookies = pref.getString(strCookie, "");
      String currentLoginCookies = getLoginCookies();
      
	  Locale locale = Locale.getDefault();
	  if (locale != null) {
	    client.addHeader("Accept-Language", locale.toString());
	  }
      
      // Login cookies are added only when saved cookies also exist and the URL is https; otherwise
      // the saved string is sent alone.
      String strCookies = originPrefCookies;
      if (!TextUtils.isEmpty(originPrefCookies) && !TextUtils.isEmpty(currentLoginCookies)
          && isHttpsUrl(getRequestUrl())) {
        strCookies = String.format("%s; %s", currentLoginCookies, originPrefCookies);
      }
      
      // The saved strings are rewritten only when the request is sent, returns status 200 and
      // carries at least one Set-Cookie header; any other outcome keeps them.
      if (client.requestGetWithCookie(getRequestUrl(), strCookies)) {
        statusCode = client.getStatusCode();
        if (statusCode == 200) {
          Header[] headers = client.getHeaders("Set-Cookie");
          if (headers.length != 0) {
            StringBuilder sbNewWebTransferCookies = new StringBuilder();
            StringBuilder sbNewCookies = new StringBuilder();
            for (Header header : headers) {
              String strValue = header.getValue();
              Cookie cookie = Cookie.parseCookie(strValue);
              String strCookieValue = cookie.getValue();

              // A cookie with a blank value is left out of the request string but still kept, raw,
              // in the web-transfer string.
              if (!TiaraParams.isEmptyString(strCookieValue)) {
                sbNewCookies.append(cookie.getName());
                sbNewCookies.append("=");
                sbNewCookies.append(strCookieValue).append("; ");
                setRuidCookie(cookie, strValue);
              }
              sbNewWebTransferCookies.append(strValue).append(WEB_TRANSFER_DELIMITER);
            }
            strCookies = sbNewCookies.toString();
            String strWebTransfers = sbNewWebTransferCookies.toString();
            // Drops the trailing "; ". For example, a=1 plus a blank-valued b gives "a=1; ", which
            // becomes "a=1"; if no cookie is kept, the empty string is saved and replaces the old
            // value.
            if (strCookies.length() > 2) {
              strCookies = strCookies.substring(0, strCookies.length() - 2);
            }
            Editor editor = pref.edit();
            editor.putString(strCookie, strCookies);
            editor.putString(strWebTransferCookies, strWebTransfers);
            editor.commit();
          }
        }
      }
    } catch (IllegalStateException e) {
    } catch (Exception e) {
    } finally {
    	 // Runs after success or after any exception; the exceptions are swallowed, so one thrown
    	 // before commit leaves the saved cookies unchanged.
    	 client.cancel();
    }
  }

  private static boolean isHttpsUrl(String url) {
    return url != null && url.regionMatches(true, 0, "https://", 0, 8);
  }

  /**
   * Copies only a cookie named RUID (in any case) that has a domain.
   */
  private void setRuidCookie(Cookie cookie, String strValue) {
    if (cookie == null) {
      return;
    }
    String name = cookie.getName();
    String domain = cookie.getDomain();
    if (domain == null) {
      return;
    }
    if (name != null && name.equalsIgnoreCase("RUID")) {
      // The leading dot is dropped, so ".example.com" becomes "example.com".
      if (domain.startsWith(".")) {
        domain = domain.substring(1);
      }
      String urlWithoutScheme = domain;
      // A non-secure cookie is stored under the bare domain, with no scheme.
      if (cookie.isSecure() == true) {
        urlWithoutScheme = "https://" + urlWithoutScheme;
      }
      CookieManager cookieManager = CookieManager.getInstance();
      // Stores the whole raw header, so attributes such as the path and expiry go with the value.
      cookieManager.setCookie(urlWithoutScheme, strValue);
    }
  }

  public String getRequestUrl() {
    return requestUrl;
  }

  public void setRequestUrl(String requestUrl) {
    this.requestUrl = requestUrl;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }
  
  public String getRuid() {
    return ruid;
  }


  public void setRuid(String ruid) {
    this.ruid = ruid;
  }

}
