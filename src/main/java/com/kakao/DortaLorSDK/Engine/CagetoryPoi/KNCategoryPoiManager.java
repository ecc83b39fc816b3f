/*
 * Serves category POIs for a map view by splitting the requested box into square tiles aligned to
 * a grid whose size depends on the zoom level, and answering from an in-memory cache keyed by
 * category and tile bounds. Ordinary categories fetch missing tiles one by one from the
 * "poisearcharound" gateway and store the parsed list when the reply arrives. Tag POIs use a
 * chained queue instead: each request to the SDK's local tag source must finish before the next
 * queued box is sent. Results are returned only from tiles already cached, so a caller sees newly
 * fetched tiles only on a later call.
 */
package com.kakao.DortaLorSDK.Engine.CagetoryPoi;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Pair;

import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.KNCategoryPoiManagerListener;
import com.kakao.DortaLorSDK.Data.Interface.NetworkListener;
import com.kakao.DortaLorSDK.Engine.Network.NetworkRequester;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.MBR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KNCategoryPoiManager {

	/**
	 * Lazily created singleton; volatile so the double-checked lock in getInstance sees a fully
	 * built object.
	 */
	private static volatile KNCategoryPoiManager instance;
	
	/**
	 * Guards pendingTagQueries; the queue is replaced and cleared from both the request path and
	 * the tag-query callback.
	 */
	final Object lock = new Object();	
	/**
	 * Boxes and tile sizes waiting for a tag query, or null when no chain is running; a non-null
	 * queue means a callback is still outstanding.
	 */
	Queue <Pair<MBR, Integer>> pendingTagQueries;	
	
	/**
	 * Tile cache, e.g. key "30_100_200_150_250" for code 30 and tile 10000..15000 by 20000..25000
	 * (bounds divided by 100); gas codes add the fuel type after the code.
	 */
	HashMap <String, ArrayList <KNAroundData> > cache;
	
	public KNCategoryPoiManager() {
		cache = new HashMap<String, ArrayList<KNAroundData>>();
	}
	
	public static KNCategoryPoiManager getInstance() {
		if (instance == null) {
			synchronized (KNCategoryPoiManager.class) {
				if (instance == null) {
					instance = new KNCategoryPoiManager();
				} 
			}
		}
		return instance;
	}
	
	/**
	 * Drops the singleton so the next getInstance builds a new manager with an empty cache.
	 */
	public static void releaseInstance() {
		if (instance != null) {
			synchronized (KNCategoryPoiManager.class) {
				instance = null;
			}
		}
	}	
	
	/**
	 * Category codes sent to the server as c_code; Tag (-1) marks locally sourced tag POIs and
	 * None (0) means no category.
	 */
	public static enum KNCategoryPoiCode {
		KNCategoryPoiCode_Tag(-1),
		KNCategoryPoiCode_None(0),
		KNCategoryPoiCode_OilSt(10),
		KNCategoryPoiCode_GasSt(11),
		KNCategoryPoiCode_PowSt(12),
		KNCategoryPoiCode_Parking(20),
		KNCategoryPoiCode_Food(30),
		KNCategoryPoiCode_Cafe(31),
		KNCategoryPoiCode_Bar(32),
		KNCategoryPoiCode_Hotel(40),
		KNCategoryPoiCode_Travel(50),
		KNCategoryPoiCode_Hospital(60),
		KNCategoryPoiCode_Pharmacy(69);
		

		private int value;

	    private KNCategoryPoiCode(int value) {
	        this.value = value;
	    }
	    
	    /**
	     * Linear scan over the constants; any unknown value maps to None, which
	     * categoryPoisWithCode rejects.
	     */
	    public static KNCategoryPoiCode fromInt(int val) {
	        for (KNCategoryPoiCode item : KNCategoryPoiCode.values()) {
	            if (item.value == val) {
	                return item;
	            }
	        }
	        return KNCategoryPoiCode_None;
	    }
	    
	    public final int getValue() {
	        return value;
	    }
	}	
	
	// Queues a tag-POI query; only the first queued query starts the request chain.
	private synchronized void queueTagQuery(MBR mbr, int radius) {
		// A null queue means no chain is active, so this call must start one; later calls only
		// append and wait for the running chain to reach them.
		boolean newQuery = this.pendingTagQueries == null;
		
		final Queue <Pair<MBR, Integer>> chainQueries;
		synchronized (lock) {
			if (newQuery) {
				this.pendingTagQueries = new LinkedList <Pair<MBR, Integer>>();
			}
			Pair <MBR, Integer> pair = new Pair<MBR, Integer>(mbr, radius);
			// Keeps the queue this chain belongs to, so the callback can tell if
			// categoryPoisWithCode has since cancelled it by nulling or replacing the field.
			chainQueries = this.pendingTagQueries;
			this.pendingTagQueries.add(pair);	
		}
		
		if (newQuery) {
			KNSdkInstance.getInstance().dortaLorLocalTagPoi(mbr, new KNCategoryPoiManagerListener() {
				
				public void categoryPoisWithLocalTag(ArrayList<KNAroundData> results) {
					
					// Stale callbacks from a cancelled chain are ignored here and do not continue
					// the chain.
					if (pendingTagQueries != null && pendingTagQueries == chainQueries) {
						Pair <MBR, Integer> pair;
						synchronized (lock) {
							pair = pendingTagQueries.poll();
						}
						// The head pair is the box that the just-finished request asked for; it is
						// removed so the next peek finds the following box.
						MBR queryMBR = pair.first;
						int radius = pair.second;
						
						// The box is already aligned to tile edges by categoryPoisWithCode, so
						// stepping from minX to maxX visits each tile exactly once.
						for (int x = queryMBR.minX; x < queryMBR.maxX; x = x + radius) {
							for (int y = queryMBR.minY; y < queryMBR.maxY; y = y + radius) {
								MBR mbr = new MBR();
								mbr.minX = x/radius * radius;
								mbr.minY = y/radius * radius;
								mbr.maxX = mbr.minX + radius;
								mbr.maxY = mbr.minY + radius;
								
								String key = String.format("%d_%d_%d_%d_%d", KNCategoryPoiCode.KNCategoryPoiCode_Tag.getValue(), mbr.minX/100, mbr.minY/100, mbr.maxX/100, mbr.maxY/100);
								// A null result clears these tiles so the next request sees them
								// as missing and queues them again.
								if (results == null)  {
									cache.remove(key);
								}
								else {
									ArrayList <KNAroundData> tile = new ArrayList<KNAroundData>();  
									// Walks backwards so removing items keeps the remaining
									// indices valid; each item goes to the first tile holding its
									// first guide point and is then removed, and items without
									// guides are dropped.
									for (int i = results.size() - 1; i >= 0; i--) {
										KNAroundData data = results.get(i);
										if (data.mGuideList.isEmpty()) {
											results.remove(data);
										} else if (mbr.isContainsPoint(data.mGuideList.get(0).pos)) {
											tile.add(data);
											results.remove(data);
										}
									}
									cache.put(key, tile);									
								}
							}
						}
						
						// Peeks rather than polls: the next pair stays queued until its own result
						// arrives and is polled at the top of this method.
						synchronized (lock) {
							pair = pendingTagQueries.peek();
						}
						if (pair != null) {
							queryMBR = pair.first;
							// Reuses this listener so the same chainQueries check applies to the
							// next step.
							KNSdkInstance.getInstance().dortaLorLocalTagPoi(queryMBR, this);
						}
						else {
							synchronized (lock) {
								// Ends the chain so the next queueTagQuery starts a new one.
								pendingTagQueries = null;
							}							
						}
		
					}
				}				
			});
		}
	}
	
	/**
	 * Returns null for rejected input, otherwise the POIs from already cached tiles overlapping
	 * mbr; missing tiles are requested in the background and show up on a later call.
	 */
	public ArrayList <KNAroundData> categoryPoisWithCode(KNCategoryPoiCode code, MBR mbr, float level) {
		
		// Rejects zoom levels above 80, the None code, and tag requests at level 11 or more.
		if ((level > 80.0) || (code == KNCategoryPoiCode.KNCategoryPoiCode_None) || (code == KNCategoryPoiCode.KNCategoryPoiCode_Tag && level >= 11)) {
			return null;
		}
		
		// Any new request cancels a running tag chain; its callback then fails the identity check
		// and stops.
		if (pendingTagQueries != null) {
			synchronized (lock) {
				this.pendingTagQueries.clear();
				this.pendingTagQueries = null;
			}
		}		
		
		ArrayList <KNAroundData> results = new ArrayList <KNAroundData>();
		int radius = 0;
		
		// Tile side doubles with each level band, e.g. level 3 gives 5000 and level 30 gives
		// 40000.
		if (level < 2.5) {
			radius = 2500;
		} else if (level < 5) {
			radius = 5000;
		} else if (level < 10) {
			radius = 10000;
		} else if (level < 20) {
			radius = 20000;
		} else if (level < 40) {
			radius = 40000;
		} else if (level <= 80) {
			radius = 80000;
		}		
		
		if (code == KNCategoryPoiCode.KNCategoryPoiCode_Tag) {
			boolean needsQuery = false;
			
			// Normalizes the box so min is below max even if the caller passed swapped corners.
			MBR queryBox = new MBR(Math.min(mbr.minX, mbr.maxX), Math.min(mbr.minY, mbr.maxY), Math.max(mbr.minX, mbr.maxX), Math.max(mbr.minY, mbr.maxY));

			MBR qBox = new MBR(queryBox);
			// The bound is extended by one tile because the start is not aligned: minX 12345 and
			// maxX 17000 with radius 5000 visits x 12345 (tile 10000) and 17345 (tile 15000),
			// covering 17000.
			for (int x = queryBox.minX; x < queryBox.maxX + radius; x = x + radius) {
				for (int y = queryBox.minY; y < queryBox.maxY + radius; y = y + radius) {
					MBR mbr2 = new MBR();
					// Integer division snaps to the grid: 12345 / 5000 * 5000 = 10000.
					mbr2.minX = x/radius * radius;
					mbr2.minY = y/radius * radius;
					mbr2.maxX = mbr2.minX + radius;
					mbr2.maxY = mbr2.minY + radius;

					// Grows qBox to the union of all visited tiles, so a queued query covers whole
					// aligned tiles.
					qBox.minX = Math.min(qBox.minX, mbr2.minX);
					qBox.minY = Math.min(qBox.minY, mbr2.minY);
					qBox.maxX = Math.max(qBox.maxX, mbr2.maxX);
					qBox.maxY = Math.max(qBox.maxY, mbr2.maxY);					
					
					String key = String.format("%d_%d_%d_%d_%d", code.getValue(), mbr2.minX/100, mbr2.minY/100, mbr2.maxX/100, mbr2.maxY/100);

					ArrayList <KNAroundData> tile = cache.get(key);
					if (tile != null) {
						for (KNAroundData data: tile) {
							results.add(data);							
						}
					} else {
						needsQuery = true;
					}
				}
			}
			
			// One query for the whole union is queued if any tile is missing, even when others are
			// cached.
			if (needsQuery) {
				queueTagQuery(qBox, radius);
			}
		}
		else {
			for (int x = mbr.minX; x < mbr.maxX + radius; x = x + radius) {
				for (int y = mbr.minY; y < mbr.maxY + radius; y = y + radius) {
					MBR mbr2 = new MBR();
					mbr2.minX = x/radius * radius;
					mbr2.minY = y/radius * radius;
					mbr2.maxX = mbr2.minX + radius;
					mbr2.maxY = mbr2.minY + radius;

					
					String key;
					
					// Gas station results depend on the configured fuel type, so it is part of the
					// key and each fuel type is cached separately.
					if (code.getValue() == KNCategoryPoiCode.KNCategoryPoiCode_GasSt.getValue() || code.getValue() == KNCategoryPoiCode.KNCategoryPoiCode_OilSt.getValue()) {
						key = String.format("%d_%d_%d_%d_%d_%d", code.getValue(), KNSdkInstance.getInstance().getKNConfiguration().gasType.getValue(), mbr2.minX/100, mbr2.minY/100, mbr2.maxX/100, mbr2.maxY/100);						
					}
					else  {
						key = String.format("%d_%d_%d_%d_%d", code.getValue(), mbr2.minX/100, mbr2.minY/100, mbr2.maxX/100, mbr2.maxY/100);						
					}
				  
					ArrayList <KNAroundData> tile = cache.get(key);
					
					if (tile == null) {
						final String cacheKey = key;
						tile = new ArrayList <KNAroundData>();
						// An empty placeholder is stored before the request so repeat calls during
						// the fetch find a tile and do not send a second request.
						cache.put(key, tile);
						
						JSONObject jsonBody = new JSONObject();
						int sort = 0;
						
						// The sort value depends on the configured fuel type (20, 22 or 23) and
						// stays 0 for other categories and fuel types.
						if (code.getValue() == KNCategoryPoiCode.KNCategoryPoiCode_GasSt.getValue() || code.getValue() == KNCategoryPoiCode.KNCategoryPoiCode_OilSt.getValue()) {
							switch(KNSdkInstance.getInstance().getKNConfiguration().gasType) {
								case KNConfigurationGasType_Gasoline:
									sort = 20;
									break;
									
								case KNConfigurationGasType_Diesel:
									sort = 22;
									break;									
									
								case KNConfigurationGasType_LPG:
									sort = 23;
									break;
								default:
									break;										
							}
						}											
						
						try {
							jsonBody.put("c_code", code.getValue());
							jsonBody.put("fuel_type", KNSdkInstance.getInstance().getKNConfiguration().gasType.getValue());							
							// Centre and half side of the tile, e.g. tile 10000..15000 gives x
							// 12500 and radius 2500 for a side of 5000.
							jsonBody.put("x", (mbr2.minX + mbr2.maxX)/2);
							jsonBody.put("y", (mbr2.minY + mbr2.maxY)/2);
							jsonBody.put("radius", (int)(0.5 * radius));
							jsonBody.put("min_x", mbr2.minX);
							jsonBody.put("min_y", mbr2.minY);
							jsonBody.put("max_x", mbr2.maxX);
							jsonBody.put("max_y", mbr2.maxY);
							jsonBody.put("page_size", 150);
							jsonBody.put("page_no", 1);
							jsonBody.put("motoring", true);
							jsonBody.put("sort", sort);
						}
						catch (JSONException je) {
							DebugUtils.error(je);
							break;
						}
						
						NetworkRequester requester = new NetworkRequester(KNSdkInstance.getInstance().getApplicationContext());
						
						requester.requestData(KNGlobalDef.KNGetURlForGWServer("poisearcharound"), jsonBody, new NetworkListener() {
							
							public void Success(JSONObject resp) {
								
								// The placeholder is replaced only when result is true and
								// poi_list is present; otherwise the empty tile stays cached until
								// clearCache.
								if (resp.isNull("result") == false) {
								    if (resp.optBoolean("result"))
								    {
								    	if (resp.isNull("poi_list") == false) {
								    		JSONArray poiListArray	= resp.optJSONArray("poi_list");
								    		int count				= poiListArray != null ? poiListArray.length() : 0;
								    		ArrayList <KNAroundData> newTile = new ArrayList <KNAroundData>(count);
								    		
								    		for (int i = 0; i < count; i++)  {								    			
								    			JSONObject recordObj = poiListArray.optJSONObject(i);

								    			if (recordObj != null) {
								    				
								    				KNAroundData item = new KNAroundData();

								    				item.mPlaceUrl = recordObj.optString("place_url");
									                item.mDistance = recordObj.optInt("distance");
									                item.mPoiID = recordObj.optString("poi_id");
									                item.mPoiName = recordObj.optString("name");
									                item.mKatechPoint.set(recordObj.optInt("x"), recordObj.optInt("y"));
									                item.mAddress = recordObj.optString("addr");
									                item.mRoadNameAddress = recordObj.optString("rn_addr");
								    				
								    				JSONArray guidesObj	= recordObj.optJSONArray("guide_list");
								    				int gcount			= guidesObj != null ? guidesObj.length() : 0;
								    				
								    				for (int j = 0; j < gcount; j++) {
								    					JSONObject recordObj2 = guidesObj.optJSONObject(j);
								    					
								    					if (recordObj2 != null) {
								    					
															String guide_name 	= recordObj2.optString("guide_name");
															Point pos			= new Point();
															
															pos.x				= recordObj2.optInt("navx");
															pos.y				= recordObj2.optInt("navy");
															String rpflag		= recordObj2.optString("rpflag");
															int guide_id		= recordObj2.optInt("guide_id");
															
															KNPOI poi	= new KNPOI();
															
															poi.guideId = guide_id;
															poi.name	= guide_name;
															poi.pos		= pos;
															poi.rpFlag	= rpflag;
															
															// Guide addresses prefer the road-name address and
															// fall back to the lot address when it is empty.
															String address = item.mRoadNameAddress;
															if (TextUtils.isEmpty(address))
															{
															    address = item.mAddress;
															}
															
															poi.address = address;
															poi.poiId	= item.mPoiID;
															poi.tel		= recordObj.optString("tel");
															item.mGuideList.add(poi);
								    					}
								                    }
								                    
													item.mRegCount			= recordObj.optInt("reg_count");
													item.mChkCount			= recordObj.optInt("chk_in_count");
													item.mOilBrand			= recordObj.optInt("oil_brand");
													item.mAddInfo			= recordObj.optString("add_info");
													item.mPopupInfo			= recordObj.optString("pop_up_info");
													item.mTelNumber			= recordObj.optString("tel");
													item.mDetailInfo		= recordObj.optBoolean("detail_info");
													item.mCcode				= recordObj.optInt("ccode");
													item.mPlaceType			= recordObj.optJSONObject("place_type");	
								    				
								    				newTile.add(item);
								    			}
								            }
								    		// Replaces the placeholder under the key captured for
								    		// this tile, not the loop variable.
								    		cache.put(cacheKey, newTile);
								    	}
								    }
								    else {
								    	// 실패 혹은 결과가 없는 경우
                                        if ((resp.isNull("error_code") == false)) {
						                    String	code = resp.optString("error_code");
								    	}
                                        if ((resp.isNull("message") == false)) {
						                    String	msg = resp.optString("message");
								    	}
								    }
								}			
							}
							
							public void Failed(String strErrorMsg) {
								// Removes the placeholder so the next call for this tile requests
								// it again.
								cache.remove(cacheKey);
							}
						});							
					} else {
						// Cache hit; a tile still being fetched adds nothing because its
						// placeholder is empty.
						for (KNAroundData data: tile) {
							results.add(data);							
						}
					}
				}
			}
		}
		return results;
	}
	
	/**
	 * Empties every tile, so all later calls fetch again; any fetch still in flight stores its
	 * result when it completes.
	 */
	public void clearCache() {
		cache.clear();
	}
}
