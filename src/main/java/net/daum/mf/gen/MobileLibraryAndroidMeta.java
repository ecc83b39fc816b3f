package net.daum.mf.gen;

/**
 * 라이브러리의 메타 정보를 담은 클래스. 
 */
public class MobileLibraryAndroidMeta {

    /**
     * Protected so the class is used through its static method.
     */
    protected MobileLibraryAndroidMeta() {
    }
    
    /**
     * Fixed library version string, hard-coded rather than read from build data.
     */
    public static String getVersion() {
        return "2.0.4";
    }
    
}
