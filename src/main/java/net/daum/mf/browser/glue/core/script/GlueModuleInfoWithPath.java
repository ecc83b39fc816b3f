package net.daum.mf.browser.glue.core.script;

import net.daum.mf.browser.glue.GlueModuleInfo;

abstract class GlueModuleInfoWithPath extends GlueModuleInfo {
	/**
	 * 자원 위치를 반환한다.
	 * 
	 * @return 자원 위치
	 */
	public abstract String getResourcePath();
}
