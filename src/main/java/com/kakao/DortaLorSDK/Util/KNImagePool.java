/*
 * Keeps decoded map bitmaps in a memory-bounded LRU cache and loads missing ones on demand.
 * getBitmap evicts old entries when the cache is over 80% of its byte budget and resolves the
 * newest version folder for each resource category. It then runs an ImagePoolThread and joins it,
 * so the caller waits for the load. Keys with a slash are read as file paths. Keys containing
 * MAPICON_, LANDMARK_ or YUGOIMG_ map to versioned PNGs under the SDK folder and are downloaded
 * when absent, and other keys are looked up as drawables. cachedKeys keeps insertion order, while
 * pendingKeys and failedKeys stop repeated loads and downloads.
 */
package com.kakao.DortaLorSDK.Util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.collection.LruCache;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class KNImagePool {
    Context context = null;	
    /**
     * Byte budget of bitmapCache, set by initCache; getBitmap compares the cache's byte total
     * against 80% of it.
     */
    private int cacheSize = 0;
    LruCache<String, Bitmap> bitmapCache = null;
    /**
     * Keys in the order they were cached; eviction in getBitmap removes from the front, so the
     * oldest go first. A key cached twice is listed twice.
     */
    ArrayList<String> cachedKeys = null;
   	private KNImagePool.ImagePoolThread loaderThread = null;
   	/**
   	 * These fields hold folder names such as "v12" for the newest (Version) and second-newest
   	 * (NextVersion) version of each category. They are null until loadVersions fills them, and a
   	 * category with fewer than two folders gets the string "vnull".
   	 */
   	String yugoImgVersion = null;
   	String yugoImgNextVersion = null;
   	String landmarkVersion = null;
   	String landmarkNextVersion = null;
   	String symbolVersion = null;
   	String symbolNextVersion = null;
	/**
	 * Category keys whose load is in progress; it has its own monitor because the download
	 * callback also removes from it.
	 */
	private ArrayList<String> pendingKeys = null;

    /**
     * Keys whose download left no decodable image; ImagePoolThread skips the download for these.
     */
    ArrayList<String> failedKeys = null;
    
    KNImagePool.ImageLoadComplete loadListener = null;

    public KNImagePool(Context context)
    {
        this.context = context;
        this.cachedKeys = new ArrayList<String>();
        this.pendingKeys = new ArrayList<String>();
        this.failedKeys = new ArrayList<String>();
        initCache(context);
    }
    
    /**
     * Returns this so the call can be chained after the constructor.
     */
    public KNImagePool setListener(KNImagePool.ImageLoadComplete listener)
    {
    	loadListener = listener;
    	return this;
    }


    public Bitmap getBitmap(String key) {
        return getBitmap(key, 1);
    }

    /**
     * Returns the cached bitmap, or loads it on a new thread and waits for it. Null means the key
     * is null or contains "-1", is already pending, or could not be loaded yet. inSampleSize only
     * applies to file-path keys; category PNGs and drawables decode at full size.
     */
    public Bitmap getBitmap(String key, int inSampleSize)
    {
        Bitmap bitmap = null;

        if( key == null || key.contains("-1") )
            return null;

        // drop the older half of the cached bitmaps when the cache is over 80% full
        if( ((double)cacheSize*0.8) < (double) bitmapCache.size())
        {
            // lastIndex+1 entries are dropped from the front, e.g. 7 keys give lastIndex 3 and 4
            // removals. Index 0 is removed on each pass because the list shifts left.
            int lastIndex = (cachedKeys.size()-1)/2;
            for(int i=0; i <= lastIndex; i++) {
            	synchronized (bitmapCache) {
            		bitmapCache.remove(cachedKeys.get(0));
            	}
				cachedKeys.remove(0);
            }
        }
        // Each category is scanned only while its version is null, so after the first getBitmap
        // these calls return immediately.
        loadVersions(0);
        loadVersions(1);
        loadVersions(2);

        if( bitmapCache.get(key) == null ) {
            if( loaderThread != null )
                loaderThread = null;
            
			// Category keys are tracked in pendingKeys so that a second request for a key already
			// being fetched returns null instead of starting another load. The entry is cleared
			// by a successful local load or a successful download callback.
			if (key.toUpperCase().contains("MAPICON_")	|| key.toUpperCase().contains("LANDMARK_") || key.toUpperCase().contains("YUGOIMG_"))
			{
				synchronized (pendingKeys) {
					if (pendingKeys.contains(key)) {
						return null;
					}

					pendingKeys.add(key);
				}
			}

            loaderThread = new KNImagePool.ImagePoolThread(this, key, inSampleSize);
            loaderThread.start();

            try {
                // The join makes the load synchronous: the caller waits until run() has finished
                // and stored its result.
                loaderThread.join();
            } catch (Exception e) {
				DebugUtils.error(e);
            }

			// On success run() has already cached the bitmap and recorded its key; only the
			// pending entry is left to clear.
			bitmap = loaderThread.getImage();
			if (bitmap != null)
				removePending(key);
        }
        else{
            bitmap = bitmapCache.get(key);
        }
        
        return bitmap;
    }

    /**
     * Adds to cachedKeys without checking for an existing entry, so repeated puts of one key leave
     * duplicates that eviction removes one at a time.
     */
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
     * Answers from cachedKeys rather than bitmapCache, so the result follows this list even when
     * the LruCache has dropped the entry on its own.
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

    /**
     * Removes the bitmap and only the first matching entry in cachedKeys.
     */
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
     * Category 0 is symbol (MAPICON_), 1 is landmark and 2 is yugoimg; any other value does
     * nothing. On first use it creates the category folder, the certification's version folder and
     * a .nomedia file, then scans for version folders and stores the two highest as "v<n>".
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
            FileUtils.mkDirAtPath(resourcePath + (category == 0 ? KNSdkInstance.getInstance().getKNCertification().symbolVer : category == 1 ? KNSdkInstance.getInstance().getKNCertification().landmarkVer : KNSdkInstance.getInstance().getKNCertification().yugoImgVer) + "/");


            // A .nomedia file keeps Android media scanners from indexing the PNGs in this folder.
            File noMediafile = new File(resourcePath+".nomedia");

            if(!noMediafile.exists()) {
                try {
                        noMediafile.createNewFile();
                } catch (IOException e) {
                   DebugUtils.error(e);
                }

            }

    		// A folder name containing V whose remainder is not an integer throws here and ends
    		// the scan, keeping only the numbers parsed before it.
    		try {
				File[] versionFiles = (new File(resourcePath)).listFiles();
	
	            for (File vFile : versionFiles ) {
                    if (vFile.isDirectory()) {
                    		String versionDirName = vFile.getName();
                    		// Names are upper-cased before V is removed, so "v12" and "V12" both
                    		// parse as 12.
                    		if (versionDirName.length() > 0 && versionDirName.toUpperCase().contains("V")) {
                    			versionIndices.add(Integer.parseInt(vFile.getName().toString().toUpperCase().replace("V", "")));
							}
                    	}
	            }
			} catch (Exception e) {
                DebugUtils.error(e);
			}
    		// Descending order puts the newest first, e.g. folders v9, v12 and v10 give 12, then
    		// 10.
    		Collections.sort(versionIndices, new KNImagePool$1(this));
	
    		// Offset 0 becomes the current version, and offset 1 becomes the fallback that the
    		// download callback tries after a failure.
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
    		
    		// Concatenation turns a missing number into "vnull", which still makes the field
    		// non-null, so this category is not scanned again.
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
     * Values above 1 shrink each dimension by that factor, with BitmapFactory rounding it down to
     * a power of two; a file that cannot be decoded gives null.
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
        bitmapCache = new KNImagePool$2(this, cacheSize);
    }

	/**
	 * Called after a successful local load, and from the download callback only when the download
	 * succeeded.
	 */
	final void removePending(String key)
	{
		synchronized (pendingKeys) {
			if (pendingKeys != null && pendingKeys.size() > 0) {
				// getBitmap adds a key only when it is absent, so there is at most one entry to
				// remove.
				int keyIndex = pendingKeys.indexOf(key);
				if (keyIndex >= 0) {
					pendingKeys.remove(keyIndex);
				}
			}
		}
	}

    /**
     * The download callback may call this with null when the yugoimg PNG is missing.
     */
    public interface ImageLoadComplete {
    	public void loadImage(Bitmap image);
    }

    /**
     * Loads one key; getBitmap starts it, joins it and then reads getImage.
     */
    public static class ImagePoolThread extends Thread {
    	final KNImagePool pool;

    	private Bitmap image = null;
    	private String key = null;
    	private int inSampleSize = 1;

    	public ImagePoolThread(final KNImagePool knImagePool, String k) {
    		super();
    		pool = knImagePool;
    		key = k;
    	}

    	public ImagePoolThread(final KNImagePool knImagePool, String k, int sample) {
    		super();
    		pool = knImagePool;
    		key = k;
    		inSampleSize = sample;
    	}

    	public void run() {
    		Bitmap bitmap = null;
    		int res = 0;

    		if (key != null) {
    			// A slash marks a file path, which is decoded directly with the requested
    			// inSampleSize.
    			if (key.contains("/")) {
    				if (FileUtils.fileExistsAtPath(key))
    					bitmap = pool.decodeBitmap(key, inSampleSize);
    			} else {
    				if (key.toUpperCase().contains("MAPICON_")
    						|| key.toUpperCase().contains("LANDMARK_")
    						|| key.toUpperCase().contains("YUGOIMG_")) {
    					String resourceCatePath;
    					String resourceVersion;

    					if (key.toUpperCase().contains("MAPICON_")) {
    						resourceCatePath = "symbol/";
    						resourceVersion = pool.symbolVersion;
    					} else if (key.toUpperCase().contains("LANDMARK_")) {
    						resourceCatePath = "landmark/";
    						resourceVersion = pool.landmarkVersion;
    					} else {
    						resourceCatePath = "yugoimg/";
    						resourceVersion = pool.yugoImgVersion;
    					}

    					// Looks in the current version folder first, e.g. <sdk
    					// dir>symbol/v12/MAPICON_X.png for key MAPICON_X.
    					if (FileUtils.fileExistsAtPath(KNGlobalDef
    							.KNGetSDKDefaultDirPath()
    							+ resourceCatePath
    							+ resourceVersion
    							+ "/" + key + ".png"))
    						bitmap = pool.decodeBitmap(KNGlobalDef
    								.KNGetSDKDefaultDirPath()
    								+ resourceCatePath + resourceVersion + "/"
    								+ key + ".png");

    					// only yugo images are reported to the listener
    					if (bitmap != null && pool.loadListener != null
    							&& resourceCatePath.equals("yugoimg/")) {
    						pool.loadListener.loadImage(bitmap);

    					}

    					// Keys in failedKeys are not downloaded again for the lifetime of this
    					// pool.
    					if (bitmap == null && (pool.failedKeys.contains(key) == false)) {
    						/*
    						 * resource key might be one of these three type; landmark,
    						 * mapicon or yugoimg
    						 */
    						String getUrl = null;
    						String channel = null;

    						// The URL uses the upper-cased key without its prefix, e.g.
    						// landmark_ab gives AB.png; yugoimg URLs get no .png suffix here.
    						if (key.toUpperCase().contains("LANDMARK_")) {
    							getUrl = KNSdkInstance.getInstance().getKNCertification().landmarkUrl
    									+ pool.landmarkVersion
    									+ "/"
    									+ key.toUpperCase().replace("LANDMARK_", "")
    									+ ".png";
    							channel = KNGlobalDef.KNGetSDKDefaultDirPath()
    									+ "landmark/"
    									+ pool.landmarkVersion + "/";
    						} else if (key.toUpperCase().contains("MAPICON_")) {
    							getUrl = KNSdkInstance.getInstance().getKNCertification().symbolUrl
    									+ pool.symbolVersion
    									+ "/"
    									+ key.toUpperCase().replace("MAPICON_", "")
    									+ ".png";
    							channel = KNGlobalDef.KNGetSDKDefaultDirPath()
    									+ "symbol/"
    									+ pool.symbolVersion + "/";
    						} else {
    							getUrl = KNSdkInstance.getInstance().getKNCertification().yugoImgUrl
    									+ pool.yugoImgVersion + "/"
    									+ key.toUpperCase().replace("YUGOIMG_", "");
    							channel = KNGlobalDef.KNGetSDKDefaultDirPath()
    									+ "yugoimg/"
    									+ pool.yugoImgVersion + "/";
    						}

    						String mKey = key;

    						// The callback writes to the cache and not to this thread's image, so
    						// this run still ends with a null image, and a later getBitmap finds
    						// the bitmap in the cache.
    						KNNetworkUtils.imgResourceDownload(getUrl, channel, key,
    								"png", new KNImagePool$ImagePoolThread$1(this, mKey));

    					}
    				} else {
    					// Any other key is a drawable name in the app package; getIdentifier gives
    					// 0 when none exists, and the catch leaves bitmap null on failure.
    					res = pool.context.getResources().getIdentifier(key, "drawable",
    							pool.context.getPackageName());

    					try {
    						bitmap = BitmapFactory.decodeResource(
    								pool.context.getResources(), res);
    					} catch (Exception e) {
    					}
    				}

    			}

    			// Every successful load path ends here, so each loaded bitmap is cached and
    			// appended to cachedKeys.
    			if (bitmap != null) {
    				try {
    					synchronized (pool.bitmapCache) {
    						pool.bitmapCache.put(key, bitmap);
    					}
    				} catch (Exception e) {
    					DebugUtils.error(e);
    				}

    				pool.cachedKeys.add(key);
    				this.image = bitmap;
    			} else
    				this.image = null;
    		}
    	}

    	public Bitmap getImage() {
    		return this.image == null ? null : this.image;
    	}
    }
}
