package net.daum.mf.browser.scheme;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchemeActorRequest {

	private String namespace;
    private String action;
    private ArrayList<String> _argList;
    private Map<String, String> _paramMap;
    private String url;
    
    public SchemeActorRequest(String theURL) {

    	url = theURL;
        Uri uri = Uri.parse(theURL);
        namespace = uri.getHost();

        List<String> pathParts = uri.getPathSegments();
        _argList = new ArrayList<String>(pathParts);
        
        // With no path segments the action is null and there are no args; otherwise segment 0 is
        // removed, so arg index 0 is the segment after the action.
        if(_argList == null || _argList.size() == 0) {
            action = null;
        }
        else {
        	action = _argList.get(0);
        	_argList.remove(0);
        }
        
        _paramMap = new HashMap<String, String>();
        // A repeated key keeps only the first value that Uri.getQueryParameter returns, so
        // "?a=1&a=2" maps a to "1".
        for (String key : getQueryParameterNames(uri.getQuery())) {
            _paramMap.put(key, uri.getQueryParameter(key));
        }
    }
    
    public String getUrl() {
    	return url; 
    }
    
    public String getNamespace() {
    	return namespace; 
    }

    public String getAction() {
    	return action; 
    }
    
    public String getArg(int index) {
    	return (index < 0 || getArgSize() <= index) ? null : _argList.get(index);
    }
    
    public int getArgSize() {
    	return (_argList == null) ? 0 : _argList.size(); 
    }
    
    public String getParam(String key) {
        return _paramMap.get(key);
    }

    // query 문자열에서 '&' 로 구분된 각 항목의 decode 된 key 목록을 구한다.
    private List<String> getQueryParameterNames(String query) {
        if (query == null) {
            return Collections.emptyList();
        }

        List<String> names = new ArrayList<String>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            // If '=' lies beyond this item or is absent, the whole item is the key: "a=1&b" gives
            // "a" then "b".
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            names.add(Uri.decode(name));

            // Move start to the next name.
            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableList(names);
    }
}
