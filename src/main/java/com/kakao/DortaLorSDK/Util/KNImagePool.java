package com.kakao.DortaLorSDK.Util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Bitmap cache shared by the map code. Keys are absolute file paths (contain "/"), category keys
 * (MAPICON_, LANDMARK_, YUGOIMG_, any case) or drawable resource names. A miss is loaded on a
 * worker thread that the caller waits for.
 */
public class KNImagePool {
    Context context = null;	
    private int cacheSize = 0;
    LruCache<String, Bitmap> bitmapCache = null;
    ArrayList<String> cachedKeys = null;
   	private KNImagePool$ImagePoolThread loaderThread = null;
   	String yugoImgVersion = null;
   	String yugoImgNextVersion = null;
   	String landmarkVersion = null;
   	String landmarkNextVersion = null;
   	String symbolVersion = null;
   	String symbolNextVersion = null;
	private ArrayList<String> pendingKeys = null;

    ArrayList<String> failedKeys = null;
    
    KNImagePool$ImageLoadComplete loadListener = null;

    public KNImagePool(Context context)
    {
        this.context = context;
        this.cachedKeys = new ArrayList<String>();
        this.pendingKeys = new ArrayList<String>();
        this.failedKeys = new ArrayList<String>();
        initCache(context);
    }
    
    public KNImagePool setListener(KNImagePool$ImageLoadComplete listener)
    {
    	loadListener = listener;
    	return this;
    }


    public Bitmap getBitmap(String key) {
        return getBitmap(key, 1);
    }

    public Bitmap getBitmap(String key, int inSampleSize)
    {
        Bitmap bitmap = null;

        // Keys containing "-1" are treated as having no image and never reach the cache or the
        // loader.
        if( key == null || key.contains("-1") )
            return null;

        // drop the older half of the cached bitmaps when the cache is over 80% full
        if( ((double)cacheSize*0.8) < (double) bitmapCache.size())
        {
            for(int i=0; i <= (cachedKeys.size()-1)/2; i++) {
            	synchronized (bitmapCache) {
            		bitmapCache.remove(cachedKeys.get(i));
            	}
				cachedKeys.remove(cachedKeys.indexOf(cachedKeys.get(i)));
            }
        }
        // Each loadVersions call does nothing once its category's version is set, so the directory
        // scan runs once per category per pool.
        loadVersions(0);
        loadVersions(1);
        loadVersions(2);

        if( bitmapCache.get(key) == null ) {
            if( loaderThread != null )
                loaderThread = null;
            
			// Category keys are tracked in pendingKeys so that a second request for a key already
			// being fetched returns null instead of starting another load. The entry is cleared
			// only by a successful download callback.
			if (key.toUpperCase().contains("MAPICON_")	|| key.toUpperCase().contains("LANDMARK_") || key.toUpperCase().contains("YUGOIMG_"))
			{
				synchronized (pendingKeys) {
					if (pendingKeys.contains(key)) {
						return null;
					}

					pendingKeys.add(key);
				}
			}

            // Started and joined at once, so this call blocks until the local lookup finishes. A
            // miss that triggers a download returns null here; the bitmap reaches the cache later
            // through the download callback.
            loaderThread = new KNImagePool$ImagePoolThread(this, key, inSampleSize);
            loaderThread.start();

            try {
                loaderThread.join();
            } catch (Exception e) {
				DebugUtils.error(e);
            }

			bitmap = loaderThread.getImage();
        }
        else{
            bitmap = bitmapCache.get(key);
        }
        
        return bitmap;
    }

    public void putBitmap(String key, Bitmap bm)
    {
		try {
			synchronized (bitmapCache) {
				bitmapCache.put(key, bm);
			}
        } catch(Exception e) {
			DebugUtils.error(e);
        }

        cachedKeys.add(key);
    }

    /**
     * Checks cachedKeys, not the LruCache. The two move together only through the add and remove
     * calls in this class and the loader.
     */
    public boolean existBitmap(String key)
    {

        boolean isExist = false;

        for(int i=0; i <= cachedKeys.size()-1; i++)
        {
            if(cachedKeys.get(i).equals(key))
            {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    public void deleteCache(String filePath)
    {
		try {
			synchronized (bitmapCache) {
				bitmapCache.remove(filePath);
			}
        } catch(Exception e) {
			DebugUtils.error(e);
        }


        for(int i=0; i <= cachedKeys.size()-1; i++)
        {
            if(cachedKeys.get(i).equals(filePath))
            {
                cachedKeys.remove(i);
                break;
            }
        }
    }

    /**
     * Category 0 is symbol, 1 is landmark and 2 is yugoimg. The highest numbered "vN" directory
     * becomes the current version and the second highest the next one. For example, v3, v10 and v7
     * give "v10" and "v7". A missing index is concatenated as null, giving "vnull".
     */
    private void loadVersions(int category)
    {
    	boolean toLoad = true;
    	
    	switch(category)
    	{
    	case 0:
    		if(symbolVersion != null)
    			toLoad = false;

            break;
    	case 1:
    		if(landmarkVersion != null)
    			toLoad = false;
    		break;
		case 2:
			if(yugoImgVersion != null)
				toLoad = false;
			break;
        default:
            toLoad = false;
            break;
    	}
    	
    	if(toLoad == true) {
			ArrayList<Integer> versionIndices = new ArrayList<Integer>();
    		String resourceVersion = null;
    		String resourcePath = KNGlobalDef.KNGetSDKDefaultDirPath()+(category == 0 ?
                    "symbol/" : category == 1 ? "landmark/" : "yugoimg/");
    		String resourceNextVersion = null;

    		FileUtils.mkDirAtPath(resourcePath);
            // Creates the directory for the version the certification reports, so that it shows up
            // in the scan below.
            FileUtils.mkDirAtPath(resourcePath + (category == 0 ? KNSdkInstance.getInstance().getKNCertification().symbolVer : category == 1 ? KNSdkInstance.getInstance().getKNCertification().landmarkVer : KNSdkInstance.getInstance().getKNCertification().yugoImgVer) + "/");


            // A .nomedia file keeps Android media scanners from indexing the downloaded images.
            File noMediafile = new File(resourcePath+".nomedia");

            if(!noMediafile.exists()) {
                try {
                        noMediafile.createNewFile();
                } catch (IOException e) {
                   DebugUtils.error(e);
                }

            }

    		try {
				// listFiles returns null if the path can't be listed. Any exception, including a
				// non-numeric name such as "vx", ends the scan with the indices collected so far.
				File[] versionFiles = (new File(resourcePath)).listFiles();
	
	            for (File vFile : versionFiles ) {
                    if (vFile.isDirectory()) {
                    		String versionDirName = vFile.getName();
                    		if (versionDirName.length() > 0 && versionDirName.toUpperCase().contains("V")) {
                    			versionIndices.add(Integer.parseInt(vFile.getName().toString().toUpperCase().replace("V", "")));
							}
                    	}
	            }
			} catch (Exception e) {
                DebugUtils.error(e);
			}
    		// Descending order, so index 0 is the newest version.
    		Collections.sort(versionIndices, new KNImagePool$1(this));
	
    		for(int offset=0; offset <= versionIndices.size()-1; offset++)
    		{
    			if(offset == 0)
    			{
    				resourceVersion = String.valueOf(versionIndices.get(offset));
    			}
    			else if(offset == 1)
    			{	
    				resourceNextVersion = String.valueOf(versionIndices.get(offset));
    				break;
    			}
    		}
    		
    		versionIndices.clear();
    		
    		if(category == 0)
    		{
    			symbolVersion = "v"+resourceVersion;
    			symbolNextVersion = "v"+resourceNextVersion;
    		}
    		else if(category == 1)
    		{
    			landmarkVersion = "v"+resourceVersion;
    			landmarkNextVersion = "v"+resourceNextVersion;
    		}
    		else if(category == 2)
			{
				yugoImgVersion = "v"+resourceVersion;
				yugoImgNextVersion = "v"+resourceNextVersion;
			}
    	}
    }


    Bitmap decodeBitmap(String imagePath) {
        return decodeBitmap(imagePath, 1);
    }

    /**
     * Decode failures and exceptions both give null. An inSampleSize of 2 halves each dimension.
     */
    final Bitmap decodeBitmap(String imagePath, int inSampleSize)
    {
        Bitmap bitmap = null;

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch(Exception e) {}

       return bitmap;
    }

    protected void initCache(Context context)
    {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Cache size : 1/4 of the app's memory class
        cacheSize = 1024 * 1024 * am.getMemoryClass() / 4;
        // The cache weighs entries in bytes, so the limit is bytes. A memory class of 64 gives
        // 16,777,216.
        bitmapCache = new KNImagePool$2(this, cacheSize);
    }

	/**
	 * Called from the download callback only when the download succeeded.
	 */
	final void removePending(String key)
	{
		synchronized (pendingKeys) {
			if (pendingKeys != null && pendingKeys.size() > 0) {
				int keyIndex = pendingKeys.indexOf(key);
				if (keyIndex >= 0) {
					pendingKeys.remove(keyIndex);
				}
			}
		}
	}
}
