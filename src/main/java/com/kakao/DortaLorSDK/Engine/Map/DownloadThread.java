package com.kakao.DortaLorSDK.Engine.Map;

import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshCache;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FileUtils;
import com.kakao.DortaLorSDK.Util.KNNetworkUtils;
import com.kakao.DortaLorSDK.Util.KNNetworkUtils.KNNetworkListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pops chunk tasks from the end of the shared list, fetches each chunk file, splits it into mesh
 * files and deletes it. The last worker to find the list empty reports completion.
 */
public class DownloadThread extends Thread
{
	final KNLocalDownloadManager manager;

	private boolean running = false;
	private int level;
	private int xindex;
	private int yindex;
	private ArrayList<HashMap<String, Integer>> meshList;
	private int processedCount;
	
	public DownloadThread(KNLocalDownloadManager manager) {
		this.manager = manager;
	}
	
	public void startThread() {
		running = true;
		start();
	}
	
	public boolean isWorking() {
		return running;
	}
	
	public void stopThread() {
		running = false;
	}
	
	
	@Override
	public void run() {

		while(running) {
			processedCount = 0;
			ChunkTask chunk = null;

			//chunk list에서 Task 꺼내기
			if(manager.chunkTasks != null && manager.chunkTasks.size() > 0) {
				// Get and remove share the lock so two workers never take the same chunk. The size
				// check above is outside the lock, so an emptied list ends up here as a caught
				// exception.
				synchronized (manager.chunkTasks) {
					try {
						chunk = manager.chunkTasks.get(manager.chunkTasks.size() - 1);
					} catch (Exception ex) {
						chunk = null;
					}

					try {
						manager.chunkTasks.remove(manager.chunkTasks.size() - 1);
					} catch (Exception ex) {
					}
				}
			}

			if(chunk != null) {
				level = chunk.level;
				xindex = chunk.xindex;
				yindex = chunk.yindex;
				meshList = new ArrayList<HashMap<String, Integer>>();
				meshList.addAll(chunk.meshID);
				downloadChunk(level, xindex, yindex, meshList);
			}

			// Sent on every pass, even when no chunk was taken.
			if (manager.listener != null) {
				manager.listener.DownloadingProgress(manager.downloadedSize, manager.totalDownloadSize);
			}

			if(!manager.networkLost && manager.chunkTasks != null && manager.chunkTasks.size() == 0) {
				boolean work = false;

				// This worker checks the others and stops itself under one lock, so only the last
				// worker to stop sees no other worker running and sends DownloadComplete.
				synchronized (DownloadThread.class) {
				for(int idx = 0; idx <= manager.workers.length-1; idx++) {

					if (manager.workers[idx] != null && manager.workers[idx] != this && manager.workers[idx].isWorking()) {
						work = true;
						break;
					}// end if
				}//end for
				stopThread();
				}

				if(work == false) {
					//workers끝났음...
					if (manager.chunkTasks != null) {
						synchronized (manager.chunkTasks) {
							if (manager.chunkTasks != null)
								manager.chunkTasks.clear();
						}
					}

					if(manager.connectivityReceiver != null) {
						try {
							KNSdkInstance.getInstance().getApplicationContext().unregisterReceiver(manager.connectivityReceiver);
						}
						catch(Exception e) {
							DebugUtils.error(e);
						}
						manager.connectivityReceiver = null;
					}

					MapMeshCache.getInstance().clear();

					if (manager.listener != null) {
						manager.listener.DownloadComplete();
					}//end if
				}//end if
			}//end if

		}//end while
	}//end run
	
	private void downloadChunk(final int level, final int xindex, final int yindex, ArrayList<HashMap<String, Integer>> meshIDs) {
		boolean success = KNNetworkUtils.resourceDownload(manager.mapUrl + manager.mapVersion + "/lv_"+level +"/chunk_"+xindex+"x"+yindex+".mshes",
				manager.mapPath + "lv_"+level+"/", "chunk_"+xindex+"x"+yindex+".mshes", new KNNetworkListener() {

					@Override
					public void reqDownloadSize(int bytes) {
						KNSdkInstance core = KNSdkInstance.getInstance();

						core.getKNTrafficStats().recevied(bytes);
					}

					@Override
					public URLConnection setConnection(URLConnection downConnect) {

						return downConnect;
					}
				});
		
		if(success)
		{
			try {
				String fileName = manager.mapPath + "lv_"+level+"/chunk_"+xindex+"x"+yindex+".mshes";
				if(FileUtils.fileExistsAtPath(fileName)) {
					RandomAccessFile file = null;
					
					try {
						file = new RandomAccessFile(manager.mapPath + "lv_"+level + "/chunk_"+xindex+"x"+yindex+".mshes", "r");
						// Meshes lie back to back in meshIDs order. With sizes 100, 250 and 80,
						// the third starts at 350, whether or not the first two were skipped.
						int startPos = 0;
						for(int idx = 0; idx < meshIDs.size(); idx++) {
							int meshIdx = meshIDs.get(idx).get("ID").intValue();
							int meshSize = meshIDs.get(idx).get("SIZE").intValue();
							boolean skip = meshIDs.get(idx).get("VALID").intValue() == 1 ? true : false;
							
							if(!skip)
							{
								byte[] dwData = new byte[meshSize];
								file.seek(startPos);
								file.read(dwData);
								RandomAccessFile rand = new RandomAccessFile(manager.mapPath+"lv_"+level+"/m_"+meshIdx+".msh", "rw");
								try {
									rand.seek(0);
									rand.write(dwData);
								} finally {
									rand.close();
								}
							}
							startPos += meshSize;
							// Skipped meshes count too, matching totalDownloadSize.
							manager.downloadedSize = manager.downloadedSize + meshSize;
						}
					}
					catch(Exception ex)
					{
						DebugUtils.error(ex);
					}
					finally
					{
						file.close();						
					}
					
					// The chunk file is removed even if splitting it failed.
					File cacheFile = new File(fileName);
					if(cacheFile.exists())
						cacheFile.delete();					
				}
			} catch (Exception ex) {
				DebugUtils.error(ex);
			}						
		}
	}
}
