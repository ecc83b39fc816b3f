package net.daum.mf.browser.glue.core.script;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.daum.mf.browser.BrowserSettingsManager;
import net.daum.mf.browser.BrowserView;
import net.daum.mf.browser.BrowserViewClient;
import net.daum.mf.browser.glue.GlueModuleInfo;
import net.daum.mf.browser.scheme.plugin.PluginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Daum 컨텐츠 질의를 위한 기능을 담당한다
 *
 */
public class GlueLoader {
    /**
     * 기본 모듈 : (이름 및 지원 버전)
     */
    static final String[][] MODULES = new String[][] {
        { "daum.g.code", "1.0.0" },  // 코드
        { "daum.g.editor", "1.0.0" },  // 에디터
        { "daum.g.geolocation", "1.0.0" },  // 위치확인
        { "daum.g.musicSearch", "1.0.0" },  // 음악 정보 인식
        { "daum.g.objectSearch", "1.0.0" },  // 객체 인식
        { "daum.g.voiceReco", "1.0.0" }  // 음성 인식
    };
    
    /**
     * 스크립트 인터페이스 이름
     */
    public static final String SCRIPT_INTERFACE_NAME = "daumGlueNative";

    /**
     * daum glue loader 기능이 추가된 JS 파일 이름
     */
    public static final String LOADER_NAME = "daum.g.loader.js";
    
    private static final String ASSET_GLUE_DIRECTORY_NAME = "glue_core_script";
    
    public static String getAssetDirectoryName() {
    	return GlueLoaderManager.getInstance().getAssetDirectoryName();
    }
    
    public static void setAssetDirectoryName(String assetDirectoryName) {
    	GlueLoaderManager.getInstance().setAssetDirectoryrName(assetDirectoryName);
    }
    
    /**
     * glue library가 전송할 target list
     */
    public static final String DATA_DG_TARGET_BROWSER = "_browser";
    public static final String DATA_DG_TARGET_SELF = "_self";

    /**
     * 연동하고자 하는 모듈 정보를 담아둔다
     */
	private static HashMap<String, GlueModuleInfoWithPath> modules = new HashMap<String, GlueModuleInfoWithPath>();
    
    /**
     * {@link Context}
     */
    Context context;
    /**
     * 본 library가 추가된 {@link BrowserView}
     */
    private BrowserView browserView;

    /**
     * 생성자
     *
     */
    public GlueLoader(final Context context, final BrowserView rootView) {
        if(context == null) {
            throw new IllegalArgumentException("Context is null. You must pass a valid context");
        }
        
        if(rootView == null) {
            throw new IllegalArgumentException("BrowserView is null. You must pass a valid browser view");
        }
        
        this.context = context;
        this.browserView = rootView;
    }

    /**
     * JavaScript 연동 이름을 반환한다. (브라우저 개발 시 webView와 연결 시 동일한 이름을 사용해야 한다.)
     * @return String
     */
    public String getInterfaceName() {
        return SCRIPT_INTERFACE_NAME;
    }
    
    public static String normalizeUrlWithGlueId(String fullUrl, String glueId) {
        String a_id_param = String.format("dg_a_id=%s", glueId);
        return fullUrl.replace(a_id_param, "");
    }

    /**
     * JavaScript에서 호출되는 target 및 view id 정보를 수신한다.
     * <br>JavaScript로 부터 선택될 target 및 view id 정보를 받아 Browser에 반영한다.
     * @param target(_self / _browser)
     * @param uId(view id)
     * @param link(data-dg-link 값)
     * @param href(web site의 URL)
     * @param url(JavaScript에서 전달되는 URL)
     * @return void
     */
    @JavascriptInterface
    public void setTarget(String target, String uId, String link, String href, String url) {

		if (target != null && target.equals("null")) {
			target = null;
		}

        if (link != null && link.equals("null")) {
            link = null;
        }

        if (href != null && href.equals("null")) {
            href = null;
        }

        if (browserView != null) {
			if (TextUtils.isEmpty(target) && TextUtils.isEmpty(link)) {
				browserView.loadUrl(url);
			} else {
                final BrowserViewClient browserViewClient = browserView.getBrowserViewClient();
                if (browserViewClient != null) {
                    target = browserViewClient.onNewTargetBrowserView(browserView.getWebView(), url, uId, target, href, link);
                }

                final String normalizedUrl = normalizeUrlWithGlueId(url, uId);

                if (target != null) {
                    if (TextUtils.isEmpty(target) || target.equalsIgnoreCase(DATA_DG_TARGET_SELF)) {
                        browserView.loadUrl(normalizedUrl);
                    } else if (target.equalsIgnoreCase(DATA_DG_TARGET_BROWSER)) {
                        new Handler(Looper.getMainLooper()).post(new GlueLoaderOpenUrlTask(this, normalizedUrl));
                    }
                }

			}
        }
    }
    
    /**
     * Daum Contents를 포함하는 웹 페이지상의 target 선택 정보를 수집한다.
     * <br> 지정된 id를 가진 요소의 data-dg-target, data-dg-link, href 속성을 읽어 {@link #setTarget} 으로 전달한다.
     * @param uId id
     * @param url 해당 uid의 영역에 속한 url
     */
    public void findTarget(WebView webView, String uId, String url) {
      webView.loadUrl(String.format("javascript:" +
              "(function () { " +
              "var element = document.getElementById(%s); " +
              "var target = '';" +
              "var link = '';" +
              "var href = '';" +
              "if (element) { target = element.getAttribute('data-dg-target');" +
              "link = element.getAttribute('data-dg-link');" +
              "href = element.getAttribute('href');" +
              "} " +
              "var url = %s;" +
              "var jsi = window." + getInterfaceName() + ";" +
              "if ((typeof jsi) == 'object') { jsi.setTarget(target, %s, link, href, url); }" +
              "})();", JSONObject.quote(uId).replace("%", "%25"), JSONObject.quote(url).replace("%", "%25"),
              JSONObject.quote(uId).replace("%", "%25")));
    }
    
    /**
     * 하위모듈 지원을 위한 에셋 디렉터리 이름을 지정하고 기본 모듈을 등록한다.
     */
    public static void useDaumGlueModuleSupport(String assetDirectoryName) {
    	if (!TextUtils.isEmpty(assetDirectoryName)) {
    		setAssetDirectoryName(assetDirectoryName);
    	}
    	
    	assetDirectoryName = getAssetDirectoryName();
    	
    	for (int i = 0; i < MODULES.length; i++) {
    		modules.put(MODULES[i][0], new GlueLoaderBuiltinModuleInfo(i, assetDirectoryName));
    	}
    }
    
    /**
     * daum glue 기능이 추가되었는지 확인한다.
     *
     * @return          daum glue library 기능이 추가 되었으면 true, 아니면 false
     */
    public static boolean usingDaumGlueSupport() {
    	return modules.size() > 0;
    }
    
    /**
     * 하위모듈을 추가한다.
     * 
     * @param moduleInfo	하위모듈 정보
     * @param assetDirectoryName	웹 자원이 위치한 디렉토리 이름. null을 지정하면 현재 연결된 디렉토리를 사용한다.
     * @return	하위모듈 추가를 완료했으면 true, 아니면 false
     */
    public static boolean addModule(GlueModuleInfo moduleInfo, String assetDirectoryName) {
    	String moduleName = moduleInfo.getId();
    	
    	if (TextUtils.isEmpty(assetDirectoryName)) {
    		assetDirectoryName = getAssetDirectoryName();
    	}    	
    	
    	boolean ret = false;
    	
    	if (moduleName != null) {
    		String pluginClassName = moduleInfo.getBrowserPluginClassName();
    		String javascriptName = moduleInfo.getJavascriptFilename();
    		
    		modules.put(moduleName, new GlueLoaderPluginModuleInfo(moduleName,
    				javascriptName, pluginClassName, assetDirectoryName));
        	
        	PluginManager.addService(moduleName, pluginClassName);
        	
    		ret = true;
    	}
    	
    	return ret;
    }

    /**
     * glue loader 스크립트를 실행하고 결과를 지정된 javascript function으로 전달한다.
     * <br/>activity가 종료 중인 경우에는 실행하지 않는다.
     * @param functionName 결과를 전달받을 javascript function 이름
     * @return void
     */
    @JavascriptInterface
    public void load(final String functionName) {
        String js = getGlueLoaderJavascript(functionName);
        // 하위모듈 지원을 할 경우에만 library가 등록되므로 조건을 확인한다.
        if(usingDaumGlueSupport()) {
            if(context instanceof Activity) {
                if(((Activity)context).isFinishing() == false) {
                    if(browserView != null) {
                    	browserView.loadUrl("javascript:"+js);
                    }
                }
            }
        }
    }

    private String getGlueLoaderJavascript(String functionName) {
        StringBuilder jsBuffer = new StringBuilder(String.format("(function () {\n   var valueObject = \n"));
        String js = getJSFromAsset(LOADER_NAME);

        if (js == null) {
            return null;
        }

        jsBuffer.append(js);
        jsBuffer.append(String.format(";\n\n  %s(valueObject);\n})();", functionName));
        js = jsBuffer.toString();

        return js;
    }
    
    /**
     * 하위모듈에 대한 데이터 요청을 실행한다.
     *
     * @param moduleName	모듈 이름 
     * @param callback	응답을 전달할 명령 id
     */
    public void loadModule(String moduleName, String callback) {
    	if (!TextUtils.isEmpty(moduleName)) {
    		GlueModuleInfo moduleInfo = modules.get(moduleName);
    		if (moduleInfo != null) {
    			String js = getGlueJavascript(moduleInfo.getJavascriptFilename(), callback);

    	        // 하위모듈 지원을 할 경우에만 library가 등록되므로 조건을 확인한다.
    	        if(usingDaumGlueSupport()) {
    	            if(context != null && context instanceof Activity) {
    	                if(((Activity)context).isFinishing() == false) {
    	                    if(browserView != null) {
    	                    	browserView.loadUrl("javascript:"+js);
    	                    }
    	                }
    	            }
    	        }
    		}
    	}
    }
    
    private String getGlueJavascript(String javascriptName, String callback) {
    	if (Integer.parseInt(callback) < 0) {
    		callback = "0";
    	}
    	
        StringBuilder jsBuffer = new StringBuilder(String.format("(function () {"
        		+ "   var command = _daumGlue._commands[%s];\n"
        		+ "   var params = command['params'];\n"
        		+ "   command['state'] = 1;\n"
        		+ "   var valueObject = \n", callback));
        String js = getJSFromAsset(javascriptName);
        
        if (js == null) {
            return null;
        }
        
        jsBuffer.append(js);
        
        jsBuffer.append(String.format(";\n\n  _daumGlue._execCommandCallback('%s', valueObject, true);\n  command['state'] = 2;\n})();", callback));
        js = jsBuffer.toString();
        
        return js;
    }
    
    /**
     * asset 디렉토리에 지정된 이름을 가지는 JavaScript 파일 내용을 반환한다
     *
     * @param fileName  asset 디렉토리 바로 아래에 있는 JavaScript 이름
     * @return          JavaScript 내용
     */
    private String getJSFromAsset(final String fileName) {
        String content = null;
        try {
            content = readFileFromAsset(fileName);
        } catch (IOException e) {
        }
        
        return content;
    }
    
    /**
     * assets 디렉토리 아래에 있는 지정된 이름을 가지는 파일의 내용을 반환한다.
     *
     * @param fileName  asset 디렉토리 바로 아래에 있는 파일 이름
     * @return          파일의 내용
     * @throws IOException  파일 읽기에 실패한 경우 발생
     */
    private String readFileFromAsset(String fileName) throws IOException {
        if(context == null) {
            return null;
        }
        
        InputStream inputStream = context.getAssets().open(getAssetDirectoryName() + "/" + fileName);
        int size = inputStream.available();
        byte[] buffer = new byte[size];
        inputStream.read(buffer);
        inputStream.close();
        return new String(buffer, "utf-8");
    }
    
    /**
     * JavaScript 내에서 호출하여 해당 모듈 개발자가 생성한 플러그인으로 이벤트를 전달한다.
     * @param param JavaScript로 부터 호출되는 JSON 형태의 문자열 파라미터 field
     * @return void
     */
    @JavascriptInterface
    public void flush(String param) {
    	// 하위모듈 지원을 할 경우에만 library가 등록되므로 조건을 확인한다.
    	if (usingDaumGlueSupport()) {
    		if(browserView != null) {
        		try {
        			JSONArray jsonArray = new JSONArray(param);
        			int len = jsonArray.length();
        			
        			for (int i = 0; i < len; i++) {
        				JSONObject obj= jsonArray.getJSONObject(i);
                        
                        String commandId = obj.optString("commandId");
        				String module = obj.optString("module");
        				String action = obj.optString("action");
        				JSONObject options = obj.optJSONObject("options");
        				JSONObject params = obj.optJSONObject("params");
        				
        				/* 글루 로더를 실행하는 경우 */
        				if (module.equals("daum.g.loader") && action.equals("loadModule") && params != null) {
        					String moduleName = params.getString("moduleName");
        					 
        					if (moduleName != null) {
        						loadModule(moduleName, commandId);
        					}
        				} else {
        					PluginManager pm = browserView.getPluginManager();

            				if(pm == null) {
            					if (!BrowserSettingsManager.getInstance().usingBrowserPluginSupport()) {
                					/* 별도로 등록된 plugin이 없는 상태인 경우 */
                    			}
            				} else {
            					pm.exec(module, action, commandId, options, params, true);
            				}
        				}
        			}
        		} catch (JSONException e) {
        			/*
        			 * 여기서 처리할 거 없다
        			 * 그냥 파라미터 잘못 전달한 수준
        			 */
        		}
        	}
    	}
    }

    /**
     * 메모리 할당 제거를 위해 사용했던 모든 instance 변수에 null설정한다.
     *
     * 본 library 모르게 참조를 가지고 있는 객체가 있는 경우 해당 객체를 통한 memory leak에 대한 대응이 필요하다.
     *
     * @return void
     */
    public void reset() {
        context = null;
        browserView = null;
    }
}
