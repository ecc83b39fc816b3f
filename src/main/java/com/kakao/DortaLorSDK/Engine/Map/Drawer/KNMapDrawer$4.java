/*
 * Parses a traffic response and merges it into the drawer's shared trafficInfos list, one
 * MapMeshInfo per mesh_list entry. Each mesh replaces any existing entry with the same mesh_id,
 * all meshes take the response's single time value, and each link's state is also pushed to
 * MapScaleLimits keyed by link id, both as strings. Whether parsing succeeds, throws or reports a
 * false result, downListener then gets MapDataLoadComplete; network failures do nothing.
 */
package com.kakao.DortaLorSDK.Engine.Map.Drawer;

import com.kakao.DortaLorSDK.Data.Interface.NetworkListener;
import com.kakao.DortaLorSDK.Engine.Map.MapScaleLimits;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshInfo;
import com.kakao.DortaLorSDK.Util.DebugUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class KNMapDrawer$4 implements NetworkListener {

    final KNMapDrawer drawer;

    KNMapDrawer$4(KNMapDrawer knmapdrawer) {
        drawer = knmapdrawer;
    }

    @Override
    public void Failed(String message) {
    }

    @Override
    public void Success(JSONObject jsonobject) {
        try {
            // A false result skips all parsing but still reaches the completion callback below.
            if (jsonobject.getBoolean("result")) {
                String s = jsonobject.getString("time");
                JSONArray jsonarray = jsonobject.getJSONArray("mesh_list");
                for (int i = 0; i <= jsonarray.length() - 1; i++) {
                    MapMeshInfo mapmeshinfo = new MapMeshInfo();
                    // A parse failure here aborts the remaining meshes, leaving those already
                    // added in place.
                    mapmeshinfo.time = drawer.dateFormat.parse(s);
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    mapmeshinfo.mesh_id = jsonobject1.getInt("mesh_id");
                    // Removal and insertion share one lock, so code synchronized on the same list
                    // never sees a mesh missing or doubled.
                    synchronized (drawer.trafficInfos) {
                        // Only the first matching mesh_id is removed; breaking right away also
                        // avoids index shifting after the removal.
                        for (int j = 0; j <= drawer.trafficInfos.size() - 1; j++) {
                            if (((MapMeshInfo) drawer.trafficInfos.get(j)).mesh_id == mapmeshinfo.mesh_id) {
                                drawer.trafficInfos.remove(j);
                                break;
                            }
                        }

                        // A missing or null traffic_list leaves trafficlist unassigned here, yet
                        // the mesh is still added.
                        if (!jsonobject1.isNull("traffic_list")) {
                            JSONArray jsonarray1 = jsonobject1.getJSONArray("traffic_list");
                            mapmeshinfo.trafficlist = new ArrayList();
                            for (int k = 0; k < jsonarray1.length(); k++) {
                                JSONObject jsonobject2 = jsonarray1.getJSONObject(k);
                                MapMeshInfo.TrafficLink trafficlink = mapmeshinfo.createTrafficList();
                                trafficlink.link_id = jsonobject2.getLong("link_id");
                                // The int state is narrowed to byte, keeping only its low 8 bits.
                                trafficlink.state = (byte) jsonobject2.getInt("state");
                                MapScaleLimits.getInstance().setTrafficState(String.valueOf(trafficlink.link_id), String.valueOf(trafficlink.state));
                                mapmeshinfo.trafficlist.add(trafficlink);
                            }

                        }
                        drawer.trafficInfos.add(mapmeshinfo);
                    }
                }

            }
        } catch (Exception e) {
            DebugUtils.error(e);
        }
        // Sits after the try, so completion is signalled even when parsing threw.
        if (drawer.downListener != null) {
            drawer.downListener.MapDataLoadComplete();
        }
    }
}
