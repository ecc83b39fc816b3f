/*
 * Holds one route link's attributes as public fields and carries them across Android Parcels, with
 * a copy constructor that builds a deep copy. The copy rebuilds the lane, bus-lane and
 * direction-name objects through their own copy constructors instead of sharing them.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same widths, because a Parcel stores values with no field names. Adding a field means changing
 * both methods together.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

public class Link implements Parcelable {
    public long linkId;
    public long trafficLinkId;
    public byte roadType;
    public byte facilityType;
    public byte median;
    public short travelTime;
    public byte trafficSt;
    public byte trafficSpd;

    public short nodeNameIdx;
    public short roadNameIdx;
    public short facilityNameIdx;

    public int startIdx;
    public int endIdx;

    public Link_Lane lane;
    public Link_BUSLane busLane;
    public Link_DirectionName directionName;

    public Link() {

    }

    /**
     * Primitive fields are assigned directly. Each nested object that is not null is rebuilt, so
     * edits to this copy's lane codes, bus times or name indexes never reach the source link. A
     * null nested object stays null in the copy.
     */
    public Link(Link link) {
        this.linkId = link.linkId;
        this.trafficLinkId = link.trafficLinkId;
        this.roadType = link.roadType;
        this.facilityType = link.facilityType;
        this.median = link.median;
        this.travelTime = link.travelTime;
        this.trafficSt = link.trafficSt;
        this.trafficSpd = link.trafficSpd;
        this.nodeNameIdx = link.nodeNameIdx;
        this.roadNameIdx = link.roadNameIdx;
        this.facilityNameIdx = link.facilityNameIdx;
        this.startIdx = link.startIdx;
        this.endIdx = link.endIdx;
        if (link.lane != null)
            this.lane = new Link_Lane(link.lane);
        else
            this.lane = null;
        if (link.busLane != null)
            this.busLane = new Link_BUSLane(link.busLane);
        else
            this.busLane = null;
        if (link.directionName != null)
            this.directionName = new Link_DirectionName(link.directionName);
        else
            this.directionName = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(linkId);
        dest.writeLong(trafficLinkId);
        dest.writeByte(roadType);
        dest.writeByte(facilityType);
        dest.writeByte(median);
        // Short fields such as travelTime and the three name indexes are widened to int here. The
        // reader narrows each back with a cast, so a value like -2 returns as -2.
        dest.writeInt(travelTime);
        dest.writeByte(trafficSt);
        dest.writeByte(trafficSpd);
        dest.writeInt(nodeNameIdx);
        dest.writeInt(roadNameIdx);
        dest.writeInt(facilityNameIdx);
        dest.writeInt(startIdx);
        dest.writeInt(endIdx);
        // writeParcelable records the concrete class ahead of the contents, or a marker when the
        // object is null. That is why the reader passes a class loader for each nested type, and
        // why a null lane comes back as null.
        dest.writeParcelable(lane, flags);
        dest.writeParcelable(busLane, flags);
        dest.writeParcelable(directionName, flags);
    }

    public static final Creator<Link> CREATOR
            = new Creator<Link>() {
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    /**
     * Reads the values in the exact order writeToParcel wrote them. Reordering either side shifts
     * every later value onto the wrong field.
     */
    public Link(Parcel in) {
        linkId = in.readLong();
        trafficLinkId = in.readLong();
        roadType = in.readByte();
        facilityType = in.readByte();
        median = in.readByte();
        travelTime = (short)in.readInt();
        trafficSt = in.readByte();
        trafficSpd = in.readByte();
        nodeNameIdx = (short)in.readInt();
        roadNameIdx = (short)in.readInt();
        facilityNameIdx = (short)in.readInt();
        startIdx = in.readInt();
        endIdx = in.readInt();
        lane = in.readParcelable(Link_Lane.class.getClassLoader());
        busLane = in.readParcelable(Link_BUSLane.class.getClassLoader());
        directionName = in.readParcelable(Link_DirectionName.class.getClassLoader());
    }
}
