/*
 * Carries a primary and a secondary route across Android Parcels: guidance data and map matching
 * for each, start, goal and via points, route objects with their totals, and lists of indexed
 * points for U-turns, cameras and humps. Beyond that, it turns a route's links and guidance points
 * into an ordered list of section Bundles. Each Bundle has a name, position, traffic state and
 * speed, road name and guidance type. It also records where the matched position falls in that
 * list, which getCurrentIdx reports after the call.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNMapMatching;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapData.KNMapDataRoute;
import com.kakao.DortaLorSDK.Util.IndexedIntPoint;

import java.util.ArrayList;
import java.util.Collections;

public class KNRouteInfo implements Parcelable {
	public KNRGRP rgrpPrimary;
	public KNMapMatching mapMatchingPrimary;
	public KNRGRP rgrpSecondary;
	public KNMapMatching mapMatchingSecondary;

	public KNPOI start;
	public KNPOI goal;

	public ArrayList<KNPOI> viaPois;

	public KNMapDataRoute route_primary;
	public ArrayList<KNMapDataRoute> routes_primary;

	public int totalDist_primary;
	public int totalTime_primary;
	public int totalCost_primary;

	public KNMapDataRoute route_secondary;
	public ArrayList<KNMapDataRoute> routes_secondary;

	public int totalDist_secondary;
	public int totalTime_secondary;
	public int totalCost_secondary;

	public ArrayList<IndexedIntPoint> posUTurns;
	public ArrayList<IndexedIntPoint> posCams;
	public ArrayList<IndexedIntPoint> posSpeedCams;
	public ArrayList<IndexedIntPoint> posMoveCams;
	public ArrayList<IndexedIntPoint> posInfoCams;
	public ArrayList<IndexedIntPoint> posHumps;

	public static final Creator<KNRouteInfo> CREATOR = new KNRouteInfoCreator();

	/**
	 * Set by each guganInfosWithRgrp call. It is not written to the Parcel, so a rebuilt instance
	 * starts at 0.
	 */
	private int currentIdx = 0;

	/**
	 * Reads in exactly the order writeToParcel writes; each list is created fresh before
	 * readTypedList fills it.
	 */
	public KNRouteInfo(Parcel parcel) {
		rgrpPrimary = parcel.readParcelable(KNRGRP.class.getClassLoader());
		mapMatchingPrimary = parcel.readParcelable(KNMapMatching.class.getClassLoader());
		rgrpSecondary = parcel.readParcelable(KNRGRP.class.getClassLoader());
		mapMatchingSecondary = parcel.readParcelable(KNMapMatching.class.getClassLoader());

		start = parcel.readParcelable(KNPOI.class.getClassLoader());
		goal = parcel.readParcelable(KNPOI.class.getClassLoader());

		viaPois = new ArrayList<>();
		parcel.readTypedList(viaPois, KNPOI.CREATOR);

		route_primary = parcel.readParcelable(KNMapDataRoute.class.getClassLoader());
		routes_primary = new ArrayList<>();
		parcel.readTypedList(routes_primary, KNMapDataRoute.CREATOR);

		totalDist_primary = parcel.readInt();
		totalTime_primary = parcel.readInt();
		totalCost_primary = parcel.readInt();

		route_secondary = parcel.readParcelable(KNMapDataRoute.class.getClassLoader());
		routes_secondary = new ArrayList<>();
		parcel.readTypedList(routes_secondary, KNMapDataRoute.CREATOR);

		totalDist_secondary = parcel.readInt();
		totalTime_secondary = parcel.readInt();
		totalCost_secondary = parcel.readInt();

		posUTurns = new ArrayList<>();
		parcel.readTypedList(posUTurns, IndexedIntPoint.CREATOR);

		posCams = new ArrayList<>();
		parcel.readTypedList(posCams, IndexedIntPoint.CREATOR);

		posSpeedCams = new ArrayList<>();
		parcel.readTypedList(posSpeedCams, IndexedIntPoint.CREATOR);

		posMoveCams = new ArrayList<>();
		parcel.readTypedList(posMoveCams, IndexedIntPoint.CREATOR);

		posInfoCams = new ArrayList<>();
		parcel.readTypedList(posInfoCams, IndexedIntPoint.CREATOR);

		posHumps = new ArrayList<>();
		parcel.readTypedList(posHumps, IndexedIntPoint.CREATOR);
	}

	/**
	 * Stores the four references as given; every other field stays null or zero until it is
	 * assigned directly.
	 */
	public KNRouteInfo(KNRGRP primary, KNMapMatching primaryMapMatching, KNRGRP secondary, KNMapMatching secondaryMapMatching) {
		rgrpPrimary = primary;
		mapMatchingPrimary = primaryMapMatching;
		rgrpSecondary = secondary;
		mapMatchingSecondary = secondaryMapMatching;
	}

	public ArrayList<Bundle> guganInfosPrimary(int gugan) {
		return guganInfosWithRgrp(rgrpPrimary, mapMatchingPrimary, gugan);
	}

	public ArrayList<Bundle> guganInfosSecondary(int gugan) {
		return guganInfosWithRgrp(rgrpSecondary, mapMatchingSecondary, gugan);
	}

	/**
	 * Builds a start entry, then for each guidance point except the last: the links before it
	 * whose node name changes, and the guidance point's own link. A goal entry follows, and the
	 * list is returned reversed. rgrp must be non-null with at least one link and one guidance
	 * point. mapMatching may be null, in which case the current index stays 1.
	 */
	public ArrayList<Bundle> guganInfosWithRgrp(KNRGRP rgrp, KNMapMatching mapMatching,  int gugan) {
		// The list size right after the last entry at or before the matched link, counted before
		// reversal; 1 means only the start entry. After reversal that entry sits at size minus
		// this value, so 5 entries with a value of 2 put it at index 3.
		int curRgDivIdx = 1;
		ArrayList<Bundle> beginPoi = new ArrayList<>();

		Point routePoly[] = rgrp.routePoly;
		int iLink = 0;
		// Link index of the last emitted entry; each traffic lookup spans from here to the link
		// being emitted.
		int iTrafLast = 0;
		Link linkStart = rgrp.links[0];
		Point posStart = routePoly[linkStart.startIdx];

		// Node name index of the last emitted entry, so the same name is never emitted twice in a
		// row.
		int scrCurNodeKey = -1;
		String scrName, scrRoadName;
		String rsRoadNameTr;

		int scrCurRoadKey = linkStart.roadNameIdx;
		scrRoadName = scrCurRoadKey >= 0 ? rgrp.nameStrings[scrCurRoadKey] : null;
		rsRoadNameTr = scrRoadName;
		Bundle bStart = new Bundle();
		bStart.putString("name", "출발지");
		bStart.putInt("pos_x", posStart.x);
		bStart.putInt("pos_y", posStart.y);
		// The start entry takes its speed straight from the first link, with state 0. All other
		// entries split the combined value from trafficStAndSpdFromLinkIdx.
		bStart.putInt("traf_st", 0);
		bStart.putInt("traf_spd", linkStart.trafficSpd);
		bStart.putString("road_name", rsRoadNameTr);
		bStart.putInt("rgType", rgrp.rgs[0].rgType);
		beginPoi.add(bStart);

		// The last guidance point is not walked here; the goal entry below takes its rgType.
		for (int i = 0; i < rgrp.rgCnt - 1; i++) {
			RG rg = rgrp.rgs[i];
			Link linkRg = rgrp.links[rg.linkIdx];

			// Steps past the previous guidance link, or past link 0 (covered by the start entry)
			// on the first pass, so no link is scanned twice.
			iLink++;

			for (; iLink < rg.linkIdx; iLink++) {
				Link linkRgDiv = rgrp.links[iLink];
				// A link in between becomes an entry only if it has a direction name and a node
				// name, and that name differs both from the upcoming guidance link's node and from
				// the last emitted one.
				boolean hasNodeVariation = linkRgDiv.directionName != null && linkRgDiv.nodeNameIdx >= 0
						&& linkRg.nodeNameIdx != linkRgDiv.nodeNameIdx && linkRgDiv.nodeNameIdx != scrCurNodeKey;

				if (!hasNodeVariation)
					continue;

				scrCurNodeKey = linkRgDiv.nodeNameIdx;
				scrName = rgrp.nameStrings[linkRgDiv.nodeNameIdx];
				String roadName = null;
				if (linkRgDiv.roadNameIdx >= 0) {
					roadName = rgrp.nameStrings[linkRgDiv.roadNameIdx];
				}
				Point pos = routePoly[linkRgDiv.startIdx];

				int trafSpd = rgrp.trafficStAndSpdFromLinkIdx(iTrafLast, iLink);
				Bundle b = new Bundle();
				b.putString("name", scrName);
				b.putInt("pos_x", pos.x);
				b.putInt("pos_y", pos.y);
				// The last decimal digit is the traffic state and the rest is the speed, so 453
				// gives state 3 and speed 45.
				b.putInt("traf_st", trafSpd % 10);
				b.putInt("traf_spd", trafSpd / 10);
				b.putString("road_name", roadName);
				b.putInt("rgType", 0);

				beginPoi.add(b);
				// Any entry at or before the matched link moves the current index forward to it.
				if (mapMatching != null && mapMatching.linkIdx >= iLink) {
					curRgDivIdx = beginPoi.size();
				}
				iTrafLast = iLink;
			}

			// The guidance link itself is emitted, with that guidance point's rgType, only when
			// its node name exists and differs from the last one emitted.
			if (linkRg.nodeNameIdx >= 0 && linkRg.nodeNameIdx != scrCurNodeKey) {
				scrCurNodeKey = linkRg.nodeNameIdx;
				scrName = rgrp.nameStrings[linkRg.nodeNameIdx];
				String roadName = null;
				if (linkRg.roadNameIdx >= 0)
					roadName = rgrp.nameStrings[linkRg.roadNameIdx];
				Point pos = routePoly[linkRg.startIdx];
				int trafSpd = rgrp.trafficStAndSpdFromLinkIdx(iTrafLast, rg.linkIdx);
				Bundle b = new Bundle();
				b.putString("name", scrName);
				b.putInt("pos_x", pos.x);
				b.putInt("pos_y", pos.y);
				b.putInt("traf_st", trafSpd % 10);
				b.putInt("traf_spd", trafSpd / 10);
				b.putString("road_name", roadName);
				b.putInt("rgType", rgrp.rgs[i].rgType);
				beginPoi.add(b);
				if (mapMatching != null && mapMatching.linkIdx >= rg.linkIdx) {
					curRgDivIdx = beginPoi.size();
				}
				iTrafLast = rg.linkIdx;
			}
			// Resyncs to the guidance link even when nothing was emitted, so the next pass scans
			// only the links after it.
			iLink = rg.linkIdx;
		}

		// goal linkpoint add
		Link linkLast = rgrp.links[rgrp.linkCnt - 1];
		String goalRoadName = null;
		if (linkLast.roadNameIdx >= 0) {
			goalRoadName = rgrp.nameStrings[linkLast.roadNameIdx];
		}
		Point posEnd = routePoly[linkLast.endIdx];
		// Passes linkCnt as the end so the traffic span runs through the last link.
		int trafSpd = rgrp.trafficStAndSpdFromLinkIdx(iTrafLast, rgrp.linkCnt);

		Bundle beLast = new Bundle();
		beLast.putString("name", "목적지");
		beLast.putInt("pos_x", posEnd.x);
		beLast.putInt("pos_y", posEnd.y);
		beLast.putInt("traf_st", trafSpd % 10);
		beLast.putInt("traf_spd", trafSpd / 10);
		beLast.putString("road_name", goalRoadName);
		beLast.putInt("rgType", rgrp.rgs[rgrp.rgCnt - 1].rgType);
		beginPoi.add(beLast);

		// Reversed so the goal comes first and the start last; currentIdx keeps its count from
		// before the reversal.
		Collections.reverse(beginPoi);

		currentIdx = curRgDivIdx;

		return beginPoi;
	}

	public int getCurrentIdx() {
		return currentIdx;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(rgrpPrimary, flags);
		dest.writeParcelable(mapMatchingPrimary, flags);
		dest.writeParcelable(rgrpSecondary, flags);
		dest.writeParcelable(mapMatchingSecondary, flags);

		dest.writeParcelable(start, flags);
		dest.writeParcelable(goal, flags);
		dest.writeTypedList(viaPois);

		dest.writeParcelable(route_primary, flags);
		dest.writeTypedList(routes_primary);

		dest.writeInt(totalDist_primary);
		dest.writeInt(totalTime_primary);
		dest.writeInt(totalCost_primary);

		dest.writeParcelable(route_secondary, flags);
		dest.writeTypedList(routes_secondary);

		dest.writeInt(totalDist_secondary);
		dest.writeInt(totalTime_secondary);
		dest.writeInt(totalCost_secondary);

		dest.writeTypedList(posUTurns);
		dest.writeTypedList(posCams);
		dest.writeTypedList(posSpeedCams);
		dest.writeTypedList(posMoveCams);
		dest.writeTypedList(posInfoCams);
		dest.writeTypedList(posHumps);
	}
}
