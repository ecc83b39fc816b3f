/*
 * Holds one download chunk: its mesh level id, the chunk's starting x and y mesh index, and one
 * info map per mesh.
 */
package com.kakao.DortaLorSDK.Engine.Map;

import java.util.ArrayList;
import java.util.HashMap;

class ChunkTask
{
	final KNLocalDownloadManager manager;

	public int level;
	public int xindex;
	public int yindex;
	public ArrayList<HashMap<String, Integer>> meshID;
	
	public ChunkTask(KNLocalDownloadManager manager)
	{
		this.manager = manager;
		meshID = new ArrayList<HashMap<String, Integer>>();
	}
}
