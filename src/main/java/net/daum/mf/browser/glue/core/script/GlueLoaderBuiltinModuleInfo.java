/*
 * Describes one built-in module as an index into GlueLoader.MODULES, reading its id and version
 * from that table, plus the asset directory current at registration.
 */
package net.daum.mf.browser.glue.core.script;

final class GlueLoaderBuiltinModuleInfo extends GlueModuleInfoWithPath {
	final String assetDirectoryPath;
	final int moduleIndex;
	
	GlueLoaderBuiltinModuleInfo(int index, String dirName) {
		this.moduleIndex = index;
		this.assetDirectoryPath = dirName;
	}
	
	public final String getId() {
		return GlueLoader.MODULES[moduleIndex][0];
	}
	
	public final String getJavascriptFilename() {
		// Index 0 yields daum.g.code-1.0.0.js, the asset loadModule reads.
		return String.format("%s-%s.js", GlueLoader.MODULES[moduleIndex][0], GlueLoader.MODULES[moduleIndex][1]);
	}
	
	public final String getResourcePath() {
		return assetDirectoryPath;
	}
}
