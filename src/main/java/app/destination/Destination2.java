package app.destination;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

import app.db2.DbEntity;

import timber.log.Timber;

/**
 * A saved destination (favourite place), one row of DestinationDao's table "T_DESTINATION".
 */
public class Destination2 implements Parcelable, DbEntity {

    public String destinationId;
    public int guideId = -1;
    public String poiOrg;
    public String poiName;
    public String address;
    public String roadAddress;
    public String tel;
    public int x;
    public int y;
    public String rpFlag;
    public int rpCount;
    public String imageUrl;
    public int color = -1;
    public String visitDate;
    public String addInfo;
    public String place_url;
    public String[] tags;

    /** Used only inside the program (a current-location destination); not stored or parcelled. */
    public boolean isCurrentPoint;

    /** Set while an edited image still has to be uploaded; not stored or parcelled. */
    public boolean isChangeImage;
    public Bitmap bitmapImage;
    /** Set on entries of a server sync that are to be deleted locally. */
    public boolean isSyncDelete;

    public Destination2() {
    }

    /**
     * Builds a destination from one entry of the server's "beehive_list". Absent string keys stay
     * null; absent numbers become 0.
     */
    public static Destination2 createFromDownloadBeehiveJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Destination2 result = new Destination2();
        result.destinationId = optString(jsonObject, "id");
        result.guideId = jsonObject.optInt("guide_id", -1);
        result.poiOrg = optString(jsonObject, "poi_id");
        result.poiName = optString(jsonObject, "name");
        result.address = optString(jsonObject, "addr");
        result.roadAddress = optString(jsonObject, "rn_addr");
        result.tel = optString(jsonObject, "tel");
        result.x = jsonObject.optInt("x");
        result.y = jsonObject.optInt("y");
        result.rpFlag = optString(jsonObject, "rpflag");
        result.rpCount = jsonObject.optInt("rp_count");
        result.imageUrl = optString(jsonObject, "thumbnail");
        result.isSyncDelete = jsonObject.optBoolean("delete");
        result.color = jsonObject.optInt("color");
        result.visitDate = null;

        JSONArray tagArray = jsonObject.optJSONArray("tag_list");
        if (tagArray != null && tagArray.length() != 0) {
            result.tags = new String[tagArray.length()];
            for (int index = 0; index < tagArray.length(); index++) {
                try {
                    result.tags[index] = tagArray.getString(index);
                } catch (JSONException e) {
                    Timber.e(e);
                }
            }
        }
        return result;
    }

    private static String optString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? null : jsonObject.optString(key, null);
    }

    /** The name shown for the destination. */
    public String getDisplayPoiName() {
        return poiName;
    }

    /** The road address when there is one, else the lot address. */
    public String getAddr() {
        return TextUtils.isEmpty(roadAddress) ? address : roadAddress;
    }

    public String getPrimaryKey() {
        return destinationId;
    }

    public ContentValues toInsertContentValues() {
        ContentValues result = toUpdateContentValues();
        result.put("DESTINATION_ID", destinationId);
        // A new row has no visit yet.
        result.put("VISIT_DATE", "-1");
        return result;
    }

    /** Leaves DESTINATION_ID and VISIT_DATE untouched. */
    public ContentValues toUpdateContentValues() {
        ContentValues result = new ContentValues();
        result.put("GUIDE_ID", guideId);
        result.put("POI_ORG", poiOrg);
        result.put("POI_NAME", poiName);
        result.put("ADDRESS", address);
        result.put("ROAD_ADDRESS", roadAddress);
        result.put("TEL", tel);
        result.put("X", x);
        result.put("Y", y);
        result.put("RP_FLAG", rpFlag);
        result.put("RP_COUNT", rpCount);
        result.put("IMAGE_URL", imageUrl);
        result.put("COLOR", color);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destinationId);
        dest.writeInt(guideId);
        dest.writeString(poiOrg);
        dest.writeString(poiName);
        dest.writeString(address);
        dest.writeString(roadAddress);
        dest.writeString(tel);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeString(rpFlag);
        dest.writeInt(rpCount);
        dest.writeString(imageUrl);
        dest.writeInt(color);
        dest.writeString(visitDate);
        dest.writeString(addInfo);
        dest.writeString(place_url);
        dest.writeStringArray(tags);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public static final Creator<Destination2> CREATOR = new Creator<Destination2>() {
        @Override
        public Destination2 createFromParcel(Parcel source) {
            Destination2 result = new Destination2();
            result.destinationId = source.readString();
            result.guideId = source.readInt();
            result.poiOrg = source.readString();
            result.poiName = source.readString();
            result.address = source.readString();
            result.roadAddress = source.readString();
            result.tel = source.readString();
            result.x = source.readInt();
            result.y = source.readInt();
            result.rpFlag = source.readString();
            result.rpCount = source.readInt();
            result.imageUrl = source.readString();
            result.color = source.readInt();
            result.visitDate = source.readString();
            result.addInfo = source.readString();
            result.place_url = source.readString();
            result.tags = source.createStringArray();
            return result;
        }

        @Override
        public Destination2[] newArray(int size) {
            return new Destination2[size];
        }
    };

    @Override
    public String toString() {
        return "Destination2{destinationId=" + destinationId + ", poiOrg=" + poiOrg + ", poiName=" + poiName
                + ", x=" + x + ", y=" + y + ", rpCount=" + rpCount + ", color=" + color
                + ", visitDate=" + visitDate + ", tags=" + Arrays.toString(tags) + "}";
    }
}
