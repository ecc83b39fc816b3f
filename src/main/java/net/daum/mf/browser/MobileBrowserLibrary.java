/*
 * Process-wide singleton that holds the application context, app name and app version name for the
 * browser library. initializeLibrary takes effect once. It checks the INTERNET permission, keeps
 * an application-scoped context, reads the version name from the package manager and sets up
 * DipUtils and the cookie sync manager. It then stores a cookie built from the name and version.
 * When no name has been set, getAppName falls back to reflective calls on TiaraManager.
 */
package net.daum.mf.browser;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieSyncManager;

import net.daum.mf.browser.gen.MobileBrowserLibraryAndroidMeta;
import net.daum.mf.browser.scheme.SchemeManager;
import net.daum.mf.common.PermissionUtils;
import net.daum.mf.common.graphics.DipUtils;
import net.daum.mf.common.lang.reflect.MethodInvoker;
import net.daum.mf.tiara.TiaraManager;

public final class MobileBrowserLibrary {
  private static final String TAG = "MobileBrowserLibrary";

  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance.
   */
  private static volatile MobileBrowserLibrary instance = null;

  private Context          context    = null;

  private String           appName    = null;
  private String           appVersionName   = null;

  private boolean          initialized = false;

  private MobileBrowserLibrary() {
  }

  public static MobileBrowserLibrary getInstance() {
    if (instance == null) {
      synchronized (MobileBrowserLibrary.class) {
        if (instance == null) {
          instance = new MobileBrowserLibrary();
        }
      }
    }
    return instance;
  }

  public final void initializeLibrary(Context appContext) {
    // Reuses any name already given through setAppName. If there is none, getAppName's fallback
    // supplies one later.
    initializeLibrary(appContext, this.appName);
  }

  public final void initializeLibrary(Context appContext, String appName) {
    // initialized becomes true only after every step succeeds, so a call that returned early or
    // threw can be repeated.
    if (initialized) {
      return;
    }

    if (appContext == null) {
      Log.e(TAG, "appContext must be not null.");
      return;
    }
    try {

      if (!PermissionUtils.checkMandatoryPermission(appContext, "android.permission.INTERNET")) {
        Log.e(TAG, "You need to add INTERNET permission.");
        return;
      }


      // A non-Application context is swapped for its application context so the singleton does not
      // keep an Activity alive.
      if (appContext instanceof Application) {
        this.context = appContext;
      } else {
        this.context = appContext.getApplicationContext();
      }

      this.appName = appName;

      PackageManager pm = this.context.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(), 0);
      this.appVersionName = pi.versionName;

      
      DipUtils.init(this.context);

      createCookieSyncManagerIfNeeded(this.context);
      // The name comes from getAppName here, so it may be taken from the reflection fallback when
      // appName is empty.
      BrowserCookieUtils.setCookieForDaumGlue(getAppName(), getAppVersionName());

      initialized = true;

    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, null, e);
    } catch (NoClassDefFoundError e) {
    	 Log.e(TAG, "You must add the " + "daum-ml-android" + " library to your project", e);
    } catch (Exception e) {
      Log.e(TAG, "Failed to initialize browser library", e);
    }


      // This line is reached after a caught exception too, but not after the early returns above.
      Log.d(TAG, "[MobileBrowserLibrary]" + " Version : " + getVersion());

  }

  public final void finalizeLibrary() {
    SchemeManager.getInstance().finishAllSchemeActor();

  }

  public final String getVersion() {
    return MobileBrowserLibraryAndroidMeta.getVersion();
  }

  public final Context getApplicationContext() {
    return this.context;
  }

  public final String getAppName() {
      // isEmpty covers null and an empty string, and getTrimmedLength catches names made only of
      // whitespace.
      if (TextUtils.isEmpty(appName) || TextUtils.getTrimmedLength(appName) <= 0) {
          try {
        	  Object obj = MethodInvoker.invokeStaticMethod("net.daum.mf.tiara.TiaraManager", "getInstance", null);
        	  if(obj != null) {
        		  appName = (String)MethodInvoker.invokeMethod(TiaraManager.class, obj, "getAppName");
        	  }
        	  // If the second lookup returns a String, it overrides the name from the first. A
        	  // non-empty result is kept in appName, so later calls skip reflection.
        	  obj = MethodInvoker.invokeStaticMethod("net.daum.mf.tiara.TiaraManager", "getTiaraAppName", new Class[]{Context.class}, context);
        	  if(obj != null && obj instanceof String) {
        		  appName = (String)obj;	  
        	  }
          } catch (NoClassDefFoundError e) {
              Log.e(TAG, "You must add the " + "daum-ml-android" + " library to your project", e);
          }
      }
      return this.appName;
  }

  public final void setAppName(String appName) {
    this.appName = appName;
  }

  public final String getAppVersionName() {
	return appVersionName;
}

/**
 * CookieSyncManager.getInstance throws IllegalStateException while no instance exists. Both catch
 * branches therefore create the instance.
 */
private void createCookieSyncManagerIfNeeded(Context appContext) {
    try {
      CookieSyncManager.getInstance();
    } catch (IllegalStateException ise) {
      Log.e(TAG, null, ise);
      CookieSyncManager.createInstance(appContext);
    } catch(Exception e) {
      Log.e(TAG, null, e);
      CookieSyncManager.createInstance(appContext);
    }
  }

}
