package net.daum.mf.browser.scheme;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.daum.mf.browser.BrowserView;

/** 
 * <pre> 
 * class 구조/용도 설명
 * 입력된 scheme 과 SchemeActor 의 상관 관계 Map 을 관리하고,
 * scheme 에 따라 allocate, deallocate 된 SchemeActor 를 관리하기 위한 Map 을 하는 클래스
 * 입력된 Scheme 형식 'namespace://{action}/{arg1}/{arg2}?param1=value&param2=value2'
 * </pre>
 */
public final class SchemeManager {
	
	/**
	 * Class 의 static instance
	 */
	private static volatile SchemeManager instance = null;

	/**
	 * 각 브라우저뷰의 id 별 생성된 SchemeActor 의 map  
	 */
    private HashMap<String, HashMap<String, SchemeActor>> browserViewIDSchemeActorMap = new HashMap<String, HashMap<String, SchemeActor>>();    

    /**
     * 각 SchemeActor 와 Scheme 의 mapping map
     */
    private HashMap<String, Class<? extends SchemeActor>> schemeActorClassMap = new HashMap<String, Class<? extends SchemeActor>>();

    /**
     * The maps below have no locking of their own; only instance creation is synchronized.
     */
    private SchemeManager() {
    }

    /** 
     * Class 의 instance 를 얻어오는 method. Singleton Pattern 대응
     */
    public static SchemeManager getInstance() {
        if (instance == null) {
            synchronized(SchemeManager.class) {
                if (instance == null) {
                	instance = new SchemeManager();
                }
            }
        }
        
        return instance;
    }

    /** 
     * 특정 Scheme 이 등록될 때 사용되는 함수
     * @param scheme 등록할 scheme
     * @param cls scheme 을 처리할 SchemeActor class
     * @return scheme 이 비어 있으면 false, 등록되면 true
     */
    public final boolean registerScheme(String scheme, Class<? extends SchemeActor> cls) {
        boolean result = false;
        if (!TextUtils.isEmpty(scheme)) {
        	// Registering an existing scheme replaces its class but does not finish actors already
        	// created from the old class.
        	schemeActorClassMap.put(scheme, cls);
        	result = true;
        }

        return result;
    }

    /** 
     * Scheme 을 unregist 시키는 함수
     * @return scheme, SchemeActor 의 매핑이 풀린다면 true 를 return 하며, 매칭된 리스트가 없다면 false 를 return 한다.
     */
    public final boolean unregisterScheme(String scheme) {
    	
    	if(isRegisteredScheme(scheme)) {
	        Set<String> mappedSchemeSet = schemeActorClassMap.keySet();
	        Class<? extends SchemeActor> _cls = null;
	        
	        for (String mappedScheme : mappedSchemeSet) {
	        	if(mappedScheme.equals(scheme)){
	        		// The loop breaks right after the remove, so the key set iterator is never
	        		// advanced after a modification.
	        		_cls = schemeActorClassMap.remove(mappedScheme);
	        		break;
	        	}
	        }
	        
	        if(_cls == null) {
	            return false;
	        } else {
	        	// This finishes actors of the scheme in every view, but the per-view maps stay in
	        	// place even if they become empty.
	        	_finishSchemeActorInAllBrowserView(scheme);
	        	return true;
	        }
    	}
    	
    	return false;
    }

    /** 
     * 해당 Scheme 에 SchemeActor 가 존재하는지 확인하기 위한 함수
     * @param scheme Key 값의 schemeActorMap 에 파라미터 scheme 과 동일한 값이 존재하면 true
     */
    public final boolean isRegisteredScheme(String scheme) {

    	Boolean matchedScheme = false;

    	Set<String> mappedSchemes = schemeActorClassMap.keySet();
        for (String mappedScheme : mappedSchemes) {
        	if(mappedScheme.equals(scheme)){
        		matchedScheme = true;
        		break;
        	}
        }
        
    	return matchedScheme;
    }
    
    /**
     * scheme 에 해당하는 SchemeActor 를 BrowserView 별로 생성하여 반환하는 함수
     * - isSingleUse() 가 true 인 기존 SchemeActor 가 있으면 그대로 반환한다
     * @param scheme 구분자를 의미하는 URI 의 앞 단어 scheme://
     * @param browserView SchemeActor 를 사용할 BrowserView
     * @return 생성하지 못한 경우 null
     */
    public final SchemeActor createActor(String scheme, BrowserView browserView) {
        SchemeActor actor = null;
        String browserViewID = browserView.getBrowserViewID();
        HashMap<String, SchemeActor> schemeActorMap = browserViewIDSchemeActorMap.get(browserViewID);  // default is null

        if (schemeActorMap != null) {
        	actor = schemeActorMap.get(scheme); // default is null
        }

        // An existing actor whose isSingleUse() is true is returned as is. Any other existing
        // actor for this scheme in this view is finished and replaced.
        if(actor != null && actor.isSingleUse()) {
        	// do nothing
        }else {
    		finishSchemeActor(scheme, browserViewID);
			actor = null;
			try {
				// This needs an accessible no-argument constructor. An unregistered scheme or a
				// failed instantiation returns null, and the old actor has already been finished
				// and removed.
				actor = getSchemeActor(scheme).newInstance();
			} catch (Exception e) {
			}
			
			if(actor != null) {
				actor.setScheme(scheme);
				actor.setBrowserViewId(browserViewID);
				
	            // A view's map is created only when its first actor is created.
	            if (schemeActorMap == null) {
					schemeActorMap = new HashMap<String, SchemeActor>();
					browserViewIDSchemeActorMap.put(browserViewID, schemeActorMap);
				}

				schemeActorMap.put(scheme, actor);
			}
        }
    	return actor;
    }

    /**
     * 특정 BrowserView 안의 모든 SchemeActor 를 종료하는 함수
     * @param browserView 대상 BrowserView, null 이면 아무것도 하지 않음
     */
    public final void finishAllSchemeActorInBrowserView(BrowserView browserView) {
    	if(browserView != null) {
    		_finishAllSchemeActorInBrowserView(browserView.getBrowserViewID());
    	}
    }

    /**
     * 모든 BrowserView 안의 모든 SchemeActor 를 종료하는 함수
     */
    public final void finishAllSchemeActor() {    	
        // The key set is copied because _finishAllSchemeActorInBrowserView removes entries from
        // this map.
        Set<String> browserViewIDs = new HashSet<String>(browserViewIDSchemeActorMap.keySet());
        for (String browserViewId : browserViewIDs) {
        	_finishAllSchemeActorInBrowserView(browserViewId);
        }
    }
    
    final void finishSchemeActor(String scheme, String browserViewId) {
		_finishSchemeActor(scheme, browserViewId);
    }
    
    private void _finishAllSchemeActorInBrowserView(String browserViewId) {
    	if(browserViewId != null) {
	        HashMap<String, SchemeActor> schemeActorMap = browserViewIDSchemeActorMap.get(browserViewId);
	        if (schemeActorMap != null) {
		        // The key set is copied because _finishSchemeActor removes entries from
		        // schemeActorMap while this loop runs.
		        Set<String> schemes = new HashSet<String>(schemeActorMap.keySet());
		        for (String scheme : schemes) {
		        	_finishSchemeActor(scheme, browserViewId);
		        }
		        browserViewIDSchemeActorMap.remove(browserViewId);
	        }
    	}
    }
    
    private void _finishSchemeActorInAllBrowserView(String scheme) {
        // Iterating the live key set works here because only the inner maps are changed.
        Set<String> browserViewIDs = browserViewIDSchemeActorMap.keySet();
        for (String browserViewId : browserViewIDs) {
        	_finishSchemeActor(scheme, browserViewId);
        }
    }
    
    private void _finishSchemeActor(String scheme, String browserViewId) {

        HashMap<String, SchemeActor> schemeActorMap = browserViewIDSchemeActorMap.get(browserViewId);
        if (schemeActorMap != null) {
        	SchemeActor schemeActor = schemeActorMap.get(scheme);
        	if(schemeActor != null) {
        		// onFinish runs while the actor is still in the map, and removal happens only
        		// after it returns.
        		schemeActor.onFinish();
        		schemeActorMap.remove(scheme);
        	}
        }
    }
    
    private Class<? extends SchemeActor> getSchemeActor(String scheme) {
    	return schemeActorClassMap.get(scheme);
    }
}
