/*
 * Holds a module registered by GlueLoader.addModule: its id, JavaScript asset name, plugin class
 * name and asset directory, fixed at construction and returned by the getters.
 */
package net.daum.mf.browser.glue.core.script;

final class GlueLoaderPluginModuleInfo extends GlueModuleInfoWithPath {
	final String pluginId;
	final String pluginClassName;
	final String pluginJavascript;
	final String assetDirectoryPath;
	
	/**
	 * The JavaScript name comes before the class name here, matching the argument order addModule
	 * uses.
	 */
	GlueLoaderPluginModuleInfo(String moduleId, String moduleJavascript, String moduleClassName, String dirName) {
		this.pluginId = moduleId;
		this.pluginJavascript = moduleJavascript;
		this.pluginClassName = moduleClassName;
		this.assetDirectoryPath = dirName;
	}
	
	public final String getId() {
		return pluginId;
	}
	
	public final String getJavascriptFilename() {
		return pluginJavascript;
	}
	
	public final String getBrowserPluginClassName() {
		return pluginClassName;
	}
	
	public final String getResourcePath() {
		return assetDirectoryPath;
	}
}
