package net.daum.mf.browser.glue.core.script;

/**
 * 글루 로더 설정 정보를 관리한다.
 *
 */
class GlueLoaderManager {
	/**
	 * GlueLoaderManager instance
	 */
	private static volatile GlueLoaderManager instance;
	
	/**
	 * 리소스 디렉토리 이름
	 */
	private String assetDirectoryName = "glue_core_script";
	
	private GlueLoaderManager() {
	}

	public static GlueLoaderManager getInstance() {
		if (instance == null) {
			synchronized (GlueLoaderManager.class) {
				if (instance == null) {
					instance = new GlueLoaderManager();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 리소스 디렉토리를 반환한다.
	 * 
	 * @return 리소스 디렉토리 이름
	 */
	public String getAssetDirectoryName() {
		return assetDirectoryName;
	}
	
	/**
	 * 리소스 디렉토리를 정의한다.
	 * 
	 * @param assetDirectoryName	리소스 디렉토리 이름
	 */
	public void setAssetDirectoryrName(String assetDirectoryName) {
		this.assetDirectoryName = assetDirectoryName;
	}
}
