/*
 * Parses the server reply to a dynamic-reroute check and retries failed requests. A reply with a
 * true result sets readyForDynamic from reroute and rebuilds guideInfo.yugoinfo from yugo_list
 * when reroute_type is 1, or nulls the list otherwise. It then reports that the route stays if no
 * reroute is pending. A false result, a missing result or malformed JSON all keep the current
 * route and reschedule the check for 5 minutes later. Network failures are retried through
 * reqDynamicReroute while dynamicRetryCnt is below 3.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Data.Data.KNPoint;
import com.kakao.DortaLorSDK.Data.Data.KNYugo;
import com.kakao.DortaLorSDK.Data.Interface.NetworkListener;
import com.kakao.DortaLorSDK.Util.DebugUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class KNDGuidanceManager$3 implements NetworkListener {
   final KNDGuidanceManager manager;

   KNDGuidanceManager$3(KNDGuidanceManager manager) {
      this.manager = manager;
   }

   @Override
   public void Success(JSONObject json) {
      // Any reply, whatever its content, clears the failure counter that Failed checks.
      this.manager.dynamicRetryCnt = 0;
      try {
         // A missing or JSON-null result goes to the last branch, which keeps the route without
         // recording an event.
         if (!json.isNull("result")) {
            if (json.getBoolean("result")) {
               if (!json.isNull("reroute")) {
                  // Any value other than 1 clears the flag; if the key is absent, the previous
                  // value is kept.
                  this.manager.readyForDynamic = json.getInt("reroute") == 1;
               }

               // retry_time is in seconds, since it is multiplied by 1000 below; when the key is
               // absent it counts as 0.
               int retryTime = !json.isNull("retry_time") ? json.getInt("retry_time") : 0;
               // With no guideInfo, the incident list is left as it was.
               if (this.manager.guideInfo != null) {
                  if (!json.isNull("reroute_type")) {
                     // reroute type 1 carries the list of incidents (yugo) on the route
                     if (json.getInt("reroute_type") == 1) {
                        // The existing list is reused and cleared, so each reply replaces the
                        // incidents instead of adding to them.
                        if (this.manager.guideInfo.yugoinfo == null) {
                           this.manager.guideInfo.yugoinfo = new ArrayList<>();
                        }

                        this.manager.guideInfo.yugoinfo.clear();
                        JSONArray yugoList = json.optJSONArray("yugo_list");
                        // A missing yugo_list gives zero incidents, so the list ends up null.
                        int yugoCount = yugoList != null ? yugoList.length() : 0;
                        for (int i = 0; i < yugoCount; ++i) {
                           JSONObject yugoJson = yugoList.optJSONObject(i);
                           // Entries that are not objects are skipped.
                           if (yugoJson != null) {
                              KNYugo yugo = new KNYugo();
                              // A missing yugo_id, yugo_code or end_time throws JSONException.
                              // That sends the whole reply to the catch block and leaves the
                              // incidents added so far in the list.
                              yugo.yugo_id = yugoJson.getString("yugo_id");
                              yugo.yugo_code = yugoJson.getInt("yugo_code");
                              JSONArray pointList = yugoJson.optJSONArray("pt_list");
                              int pointCount = pointList != null ? pointList.length() : 0;
                              for (int j = 0; j < pointCount; ++j) {
                                 JSONObject pointJson = pointList.optJSONObject(j);
                                 if (pointJson != null) {
                                    // Points are integer x/y pairs; a missing coordinate throws
                                    // like the other required keys.
                                    yugo.yugo_point.add(new KNPoint(pointJson.getInt("x"), pointJson.getInt("y")));
                                 }
                              }

                              yugo.yugo_endtime = yugoJson.getString("end_time");
                              this.manager.guideInfo.yugoinfo.add(yugo);
                           }
                        }

                        // An empty list is stored as null, so yugoinfo != null means there is at
                        // least one incident, which is the test the dynamic-reroute listener uses.
                        if (this.manager.guideInfo.yugoinfo.size() <= 0) {
                           this.manager.guideInfo.yugoinfo = null;
                        }
                     } else {
                        this.manager.guideInfo.yugoinfo = null;
                     }
                  } else {
                     this.manager.guideInfo.yugoinfo = null;
                  }
               }

               // When reroute is 1, nothing more happens here; readyForDynamic stays true for the
               // manager to act on.
               if (!this.manager.readyForDynamic) {
                  if (KNSdkInstance.getInstance().getKNConfiguration().useDynamicReroute) {
                     // The delay is the larger of 5 minutes and retry_time. For example, 600 s
                     // gives 600000 ms and 120 s still gives 300000 ms. A retry_time above about
                     // 2147483 s overflows the int product, and 300000 wins. Unlike the other
                     // paths, pending 4000 messages are not removed first.
                     this.manager.msgHandler.sendEmptyMessageDelayed(4000, Math.max(300000, retryTime * 1000));
                  }

                  KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(905, this.manager);
                  if (this.manager.receiver != null) {
                     this.manager.receiver.dynamicSameRoute();
                  }

                  Map<String, Object> map = new HashMap<>();
                  map.put("재탐색실행", "자동재탐색");
                  map.put("재탐색결과", "기존경로");
                  KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", map);
               }
            } else {
               if (!json.isNull("error_code")) {
                  json.getString("error_code");
               }

               if (!json.isNull("message")) {
                  json.getString("message");
               }

               // A false result keeps the current route, just as a reply with no reroute ready
               // does.
               if (KNSdkInstance.getInstance().getKNConfiguration().useDynamicReroute) {
                  if (this.manager.msgHandler.hasMessages(4000)) {
                     this.manager.msgHandler.removeMessages(4000);
                  }

                  this.manager.msgHandler.sendEmptyMessageDelayed(4000, 300000L);
               }

               KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(905, this.manager);
               if (this.manager.receiver != null) {
                  this.manager.receiver.dynamicSameRoute();
               }

               Map<String, Object> map = new HashMap<>();
               map.put("재탐색실행", "자동재탐색");
               map.put("재탐색결과", "기존경로");
               KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", map);
            }
         } else {
            // A missing result is treated like a false result, but no analytics event is recorded.
            if (KNSdkInstance.getInstance().getKNConfiguration().useDynamicReroute) {
               if (this.manager.msgHandler.hasMessages(4000)) {
                  this.manager.msgHandler.removeMessages(4000);
               }

               this.manager.msgHandler.sendEmptyMessageDelayed(4000, 300000L);
            }

            KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(905, this.manager);
            if (this.manager.receiver != null) {
               this.manager.receiver.dynamicSameRoute();
            }
         }
      } catch (JSONException exception) {
         // A malformed reply falls back to keeping the current route, with no analytics event.
         DebugUtils.error(exception);
         if (KNSdkInstance.getInstance().getKNConfiguration().useDynamicReroute) {
            if (this.manager.msgHandler.hasMessages(4000)) {
               this.manager.msgHandler.removeMessages(4000);
            }

            this.manager.msgHandler.sendEmptyMessageDelayed(4000, 300000L);
         }

         KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(905, this.manager);
         if (this.manager.receiver != null) {
            this.manager.receiver.dynamicSameRoute();
         }
      }
   }

   @Override
   public void Failed(String message) {
      // While dynamicRetryCnt is below 3, the request is reissued. At 3 or more, the counter
      // resets and the route is kept, as for a negative reply.
      if (this.manager.dynamicRetryCnt < 3) {
         this.manager.reqDynamicReroute();
      } else {
         this.manager.dynamicRetryCnt = 0;
         if (KNSdkInstance.getInstance().getKNConfiguration().useDynamicReroute) {
            if (this.manager.msgHandler.hasMessages(4000)) {
               this.manager.msgHandler.removeMessages(4000);
            }

            this.manager.msgHandler.sendEmptyMessageDelayed(4000, 300000L);
         }

         KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(905, this.manager);
         if (this.manager.receiver != null) {
            this.manager.receiver.dynamicSameRoute();
         }

         Map<String, Object> map = new HashMap<>();
         map.put("재탐색실행", "자동재탐색");
         map.put("재탐색결과", "기존경로");
         KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", map);
      }
   }
}
