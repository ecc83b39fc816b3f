/*
 * Runs when a category image download finishes. It picks a version folder from the result flag,
 * decodes the saved PNG for the key if the file exists, and records the outcome in the pool. A
 * decoded bitmap goes into the shared LRU cache and cachedKeys. A missing one adds the key to
 * failedKeys, which ImagePoolThread checks so that it does not download that key again. Only the
 * yugoimg branch informs the pool's loadListener, and it does so even when the bitmap is null.
 */
package com.kakao.DortaLorSDK.Util;

import android.graphics.Bitmap;

import com.kakao.DortaLorSDK.KNGlobalDef;

class KNImagePool$ImagePoolThread$1 implements KNNetworkUtils.KNNetworkImgPoolListener {
	final KNImagePool.ImagePoolThread thread;
	final String key;

	KNImagePool$ImagePoolThread$1(final KNImagePool.ImagePoolThread knImagePool$ImagePoolThread, String knString) {
		thread = knImagePool$ImagePoolThread;
		key = knString;
	}

	@Override
	public void result(boolean success) {
		Bitmap bitmap = null;
		
		// On success the current version folder is read; on failure the next-highest one is tried,
		// e.g. with folders v12 and v11 a failed download looks in v11.
		String symbolVer = success ? thread.pool.symbolVersion : thread.pool.symbolNextVersion;
		String landmarkVer = success ? thread.pool.landmarkVersion : thread.pool.landmarkNextVersion;
		String yugoImgVer = success ? thread.pool.yugoImgVersion : thread.pool.yugoImgNextVersion;
		
		// Only a successful download clears the pending entry; after a failure the key stays
		// pending, so getBitmap keeps returning null for it.
		if( success == true )
		thread.pool.removePending(key);
		
        if( key.toUpperCase().contains("MAPICON_") )
        {
        	if( FileUtils.fileExistsAtPath(
        			KNGlobalDef.KNGetSDKDefaultDirPath()
		                    + "symbol/"
		                    + symbolVer
		                    + "/"
		                    + key + ".png")) {
                bitmap = thread.pool.decodeBitmap(
                		KNGlobalDef.KNGetSDKDefaultDirPath()
		                        + "symbol/"
		                        + symbolVer
		                        + "/"
		                        + key + ".png");
            }
        }
        else if( key.toUpperCase().contains("LANDMARK_") )
        {
        	if( FileUtils.fileExistsAtPath(
        			KNGlobalDef.KNGetSDKDefaultDirPath()
		                    + "landmark/"
		                    + landmarkVer
		                    + "/"
		                    + key + ".png")) {
                bitmap = thread.pool.decodeBitmap(
                		KNGlobalDef.KNGetSDKDefaultDirPath()
		                        + "landmark/"
		                        + landmarkVer
		                        + "/"
		                        + key + ".png");
            }
        }
        else
        {
        	if( FileUtils.fileExistsAtPath(
        			KNGlobalDef.KNGetSDKDefaultDirPath()
		                    + "yugoimg/"
		                    + yugoImgVer
		                    + "/"
		                    + key + ".png") == true )
                bitmap = thread.pool.decodeBitmap(
                		KNGlobalDef.KNGetSDKDefaultDirPath()
		                        + "yugoimg/"
		                        + yugoImgVer
		                        + "/"
		                        + key + ".png");
        	
        	// Only yugoimg keys are reported here, and the listener is called even when no file
        	// was found.
        	if( thread.pool.loadListener != null )
        	{
        		thread.pool.loadListener.loadImage(bitmap);
        	}
        }
        
        if(bitmap == null)
        {
        	// The size check only skips the contains scan on an empty list; either way the key is
        	// stored at most once.
        	if(thread.pool.failedKeys != null)
        	{
        		if(thread.pool.failedKeys.size() > 0)
        		{
        			if(thread.pool.failedKeys.contains(key) == false)
        			{
        				thread.pool.failedKeys.add(key);
        			}
        		}
        		else
        		{
        			thread.pool.failedKeys.add(key);
        		}
        	}
		}
        else
        {
            // This is the same lock that the pool's other cache writes use.
            synchronized (thread.pool.bitmapCache) {
            	thread.pool.bitmapCache.put(key, bitmap);
			}

            thread.pool.cachedKeys.add(key);
        }	
	}
}
