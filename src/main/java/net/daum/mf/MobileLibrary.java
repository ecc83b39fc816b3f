package net.daum.mf;

import net.daum.mf.gen.MobileLibraryAndroidMeta;

/**
 * MobileLibrary(M Library)
 * 오픈 SDK를 사용하기 위한 Entry Class
 * 오픈 SDK 전체 기능에 대한 버전 정보를 포함한다.
 * 
 * Singleton pattern을 따르며, finalizeLibrary호출 후에는 initializeLibrary()를 호출해야한다.
 *
 */
public final class MobileLibrary {
    private volatile static MobileLibrary instance = null;

    /**
     * 모바일 오픈 SDK Library 객체를 반환
     * Singleton object
     *
     * @return MobileLibrary instance
     */
    public static MobileLibrary getInstance() {
        if (instance == null) {
            synchronized (MobileLibrary.class) {
                if (instance == null)
                    instance = new MobileLibrary();
            }// End synchronized
        }// End if
        return instance;
    }// End getInstance

    /**
     * MobileLibrary instance 생성자
     * Singleton pattern을 따르며 getInstance메소드를 통해서 instance를 얻을 수 있다.
     */
    private MobileLibrary() {

    }// End MobileLibrary

    /**
     * MobileLibrary 초기화 (현재 수행하는 작업 없음)
     */
    public final void initializeLibrary() {

    }// End initializeLibrary

    /**
     * MobileLibrary 초기화 해제 (현재 수행하는 작업 없음)
     */
    public final void finalizeLibrary() {

    }// End finalizeLibrary

    /**
     * 모바일 라이브러리 버전 정보를 반환
     *
     * @return 전체 라이브러리 버전
     */
    public final String getVersion() {
        return MobileLibraryAndroidMeta.getVersion();
    }// End getVersion
}
