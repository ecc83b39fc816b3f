/*
 * Carries one entry of a route's multi-route info list: an int section, three optional map points,
 * an angle, an image index and three int gap values, moved through an Android Parcel.
 * writeToParcel and the Parcel constructor mirror each other field for field, so adding or
 * reordering a field means changing both. Points travel as a presence flag followed by x and y,
 * and the section travels as a nested Parcelable behind its own flag.
 */
package com.kakao.DortaLorSDK.Engine.Map.Object.MapData;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.kakao.DortaLorSDK.Util.IntSection;

public class MapDataRoute_MultiRouteInfo implements Parcelable
{
    public IntSection section;

    public Point infoPos;
    public Point subRouteInfoPos;

    public Point jcPos;
    public int jcAngle;

    //  서브 리스트에서의 rgImgIdx
    public int rgImgIdx;

    public int distGap;
    public int timeGap;
    public int costGap;

    /**
     * Stores the given references as they are, so the section and the points stay shared with the
     * caller.
     */
    public MapDataRoute_MultiRouteInfo(IntSection section, Point infoPos, Point subRouteInfoPos, Point jcPos, int jcAngle,
                                       int rgImgIdx,
                                       int distGap, int timeGap, int costGap)
    {
        this.section = section;

        this.infoPos = infoPos;
        this.subRouteInfoPos = subRouteInfoPos;
        this.jcPos = jcPos;
        this.jcAngle = jcAngle;

        this.rgImgIdx = rgImgIdx;

        this.distGap = distGap;
        this.timeGap = timeGap;
        this.costGap = costGap;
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
        // Each nullable field writes 1 or 0 first so the reader knows whether a payload follows; a
        // null field writes only that single int.
        if(section == null)
        {
            dest.writeInt(0);
        }
        else
        {
            dest.writeInt(1);

            dest.writeParcelable(section, flags);
        }


        if(infoPos == null)
        {
            dest.writeInt(0);
        }
        else
        {
            dest.writeInt(1);

            dest.writeInt(infoPos.x);
            dest.writeInt(infoPos.y);
        }



        if(subRouteInfoPos == null)
        {
            dest.writeInt(0);
        }
        else
        {
            dest.writeInt(1);

            dest.writeInt(subRouteInfoPos.x);
            dest.writeInt(subRouteInfoPos.y);
        }





        if(jcPos == null)
        {
            dest.writeInt(0);
        }
        else
        {
            dest.writeInt(1);

            dest.writeInt(jcPos.x);
            dest.writeInt(jcPos.y);
        }





        // The plain ints follow the optional blocks with no flag and are always written, in the
        // order angle, image index, then the distance, time and cost gaps.
        dest.writeInt(jcAngle);


        dest.writeInt(rgImgIdx);

        dest.writeInt(distGap);
        dest.writeInt(timeGap);
        dest.writeInt(costGap);
    }

    /**
     * readTypedList in KNMapDataRoute uses this to rebuild each list entry.
     */
    public static final Parcelable.Creator<MapDataRoute_MultiRouteInfo> CREATOR = new Parcelable.Creator<MapDataRoute_MultiRouteInfo>()
    {

        @Override
        public MapDataRoute_MultiRouteInfo createFromParcel(Parcel source)
        {
            return new MapDataRoute_MultiRouteInfo(source);
        }

        @Override
        public MapDataRoute_MultiRouteInfo[] newArray(int size)
        {
            return new MapDataRoute_MultiRouteInfo[size];
        }

    };

    /**
     * Reached through CREATOR. It reads exactly the sequence that writeToParcel produced, and any
     * positive flag counts as present.
     */
    MapDataRoute_MultiRouteInfo(Parcel in)
    {
        if(in.readInt() > 0)
        {
            // IntSection's class loader is passed so the nested Parcelable's creator can be found.
            section = in.readParcelable(IntSection.class.getClassLoader());
        }
        else
        {
            section = null;
        }


        if(in.readInt() > 0)
        {
            infoPos = new Point();

            infoPos.x = in.readInt();
            infoPos.y = in.readInt();
        }
        else
        {
            infoPos = null;
        }


        if(in.readInt() > 0)
        {
            subRouteInfoPos = new Point();

            subRouteInfoPos.x = in.readInt();
            subRouteInfoPos.y = in.readInt();
        }
        else
        {
            subRouteInfoPos = null;
        }


        if(in.readInt() > 0)
        {
            jcPos = new Point();

            jcPos.x = in.readInt();
            jcPos.y = in.readInt();
        }
        else
        {
            jcPos = null;
        }


        jcAngle = in.readInt();


        rgImgIdx = in.readInt();


        distGap = in.readInt();
        timeGap = in.readInt();
        costGap = in.readInt();
    }
}
