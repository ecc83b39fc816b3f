/*
 * Holds one route's point list for the map together with its bounds, traffic bytes, index list and
 * multi-route entries, and flattens them into an Android Parcel so the object can be passed
 * through Intents or Bundles. The route constructor derives the bounding box and start position
 * from the points. The Parcel constructor rebuilds every field in exactly the order writeToParcel
 * emits them, so the two must change together. Optional objects go out behind an int flag of 1 or
 * 0, and arrays behind their length.
 */
package com.kakao.DortaLorSDK.Engine.Map.Object.MapData;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.kakao.DortaLorSDK.Util.FloatPoly;

import java.util.ArrayList;

public class KNMapDataRoute implements Parcelable
{
    public int routeIdx;

    public Point pos;

    public FloatPoly route;     // route->coordinate
    public RectF bounds;         // route 좌표 bounds
    public byte[] traffics;

    public int rgIdxesCnt;
    public int[] rgIdxes;


    public ArrayList<MapDataRoute_MultiRouteInfo> multiRouteInfos;    // 멀티루트 인포


    // 경로 좌표로 bounds 를 계산하고, 나머지 값은 초기값으로 둔다.
    public KNMapDataRoute(FloatPoly route, byte[] traffics) {

        PointF min, max;

        this.route = route;

        // Both corners start from the first point, so the route must hold at least one point. The
        // loop then widens them over the first route.cnt points only. For points (3,5), (1,8) and
        // (4,2) the bounds become left 1, top 2, right 4, bottom 8.
        min = new PointF(route.points[0].x, route.points[0].y);
        max = new PointF(route.points[0].x, route.points[0].y);

        for (int i = 1; i < route.cnt; i ++)
        {
            min.x = Math.min(min.x, route.points[i].x);
            min.y = Math.min(min.y, route.points[i].y);

            max.x = Math.max(max.x, route.points[i].x);
            max.y = Math.max(max.y, route.points[i].y);
        }
        bounds = new RectF(min.x, min.y, max.x, max.y);

        this.traffics = traffics;



        rgIdxesCnt = 0;
        rgIdxes = null;


        routeIdx = 0;


        // The int cast truncates toward zero, so a first point of (3.7, -2.4) gives a position of
        // (3, -2).
        pos = new Point((int)route.points[0].x, (int)route.points[0].y);
    }



    // Parcelable

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // 옵셔널들은 전부 nil 체크 해줘야한다.

        dest.writeInt(routeIdx);

        if(pos == null)
        {
            dest.writeInt(0);
        }
        else
        {
            dest.writeInt(1);

            dest.writeInt(pos.x);
            dest.writeInt(pos.y);
        }



        if(route == null)
        {
            dest.writeInt(0);
        }
        else
        {
            dest.writeInt(1);

            dest.writeParcelable(route, flags);
        }


        if(bounds == null)
        {
            dest.writeInt(0);
        }
        else
        {
            dest.writeInt(1);

            dest.writeParcelable(bounds, flags);
        }

        // A null array and an empty array both write a length of 0, and the reader turns 0 into
        // null, so an empty array comes back as null.
        if(traffics != null)
        {
            dest.writeInt(traffics.length);

            for(int i = 0; i <= traffics.length - 1; i++)
            {
                dest.writeByte(traffics[i]);
            }
        }
        else
        {
            dest.writeInt(0);
        }



        // The stored count is written separately from the array's actual length, and the reader
        // consumes both ints in this same order.
        dest.writeInt(rgIdxesCnt);

        if(rgIdxes != null)
        {
            dest.writeInt(rgIdxes.length);

            for(int i = 0; i < rgIdxes.length; i++)
            {
                dest.writeInt(rgIdxes[i]);
            }
        }
        else
        {
            dest.writeInt(0);
        }



        if(multiRouteInfos == null)
        {
            dest.writeInt(0);
        }
        else
        {
            dest.writeInt(1);

            // Each entry is written by MapDataRoute_MultiRouteInfo.writeToParcel and read back
            // through its CREATOR.
            dest.writeTypedList(multiRouteInfos);
        }
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<KNMapDataRoute> CREATOR = new Parcelable.Creator<KNMapDataRoute>()
    {

        @Override
        public KNMapDataRoute createFromParcel(Parcel source)
        {
            return new KNMapDataRoute(source);
        }

        @Override
        public KNMapDataRoute[] newArray(int size)
        {
            return new KNMapDataRoute[size];
        }

    };

    public KNMapDataRoute(Parcel in)
    {
        routeIdx = in.readInt();

        // Any positive flag counts as present, which matches the 1 written for non-null fields.
        if(in.readInt() > 0)
        {
            pos = new Point();

            pos.x = in.readInt();
            pos.y = in.readInt();
        }
        else
        {
            pos = null;
        }

        if(in.readInt() > 0)
        {
            route = in.readParcelable(FloatPoly.class.getClassLoader());
        }
        else
        {
            route = null;
        }


        if(in.readInt() > 0)
        {
            bounds = in.readParcelable(RectF.class.getClassLoader());
        }
        else
        {
            bounds = null;
        }



        int trafficsCnt = in.readInt();

        if(trafficsCnt > 0)
        {
            traffics = new byte[trafficsCnt];

            for(int i = 0; i <= trafficsCnt - 1; i++)
            {
                traffics[i] = in.readByte();
            }
        }
        else
        {
            traffics = null;
        }

        rgIdxesCnt = in.readInt();

        // This local length, not the field read just before it, sizes the array, so the count
        // field and the array are restored independently.
        int rgIdxesCnt = in.readInt();

        if(rgIdxesCnt > 0)
        {
            rgIdxes = new int[rgIdxesCnt];

            for(int i = 0; i < rgIdxesCnt; i++)
            {
                rgIdxes[i] = in.readInt();
            }
        }
        else
        {
            rgIdxes = null;
        }


        if(in.readInt() > 0)
        {
            // The list is created first because readTypedList fills the list it is given in place.
            multiRouteInfos = new ArrayList<MapDataRoute_MultiRouteInfo>();

            in.readTypedList(multiRouteInfos, MapDataRoute_MultiRouteInfo.CREATOR);
        }
        else
        {
            multiRouteInfos = null;
        }
    }


}
