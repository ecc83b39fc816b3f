/*
 * Holds one place used as a destination or waypoint: IDs, name, lot and road addresses, phone,
 * integer map coordinates, favorite flags, image, color, visit date and tags. Static factories
 * build it from server JSON, external navigation URIs, SDK POI objects, search results and history
 * rows; each fills only the fields its source carries and leaves the rest at their defaults. The
 * object moves between components as a Parcelable, where writeToParcel and CREATOR must keep the
 * same field order. It also supplies ContentValues for insert, full update and visit-count update,
 * using the column-name constants declared here, which DestinationHistoryDao also reads.
 */
package com.sylafen.KimGiSa.data.model;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.data.db.DbEntity;
import com.sylafen.KimGiSa.util.AddressUtils;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.DateUtil;
import com.sylafen.KimGiSa.util.NavigationUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 경유지 정보 자료구조 클래스
 */
public class DestinationModel extends BaseModel implements Parcelable, DbEntity<DestinationModel> {
    /**
     * 목적지 고유 ID 필드명
     */
    public static final String COLUMN_DESTINATION_ID = "DESTINATION_ID";
    /**
     * 경로 가이드 고유 ID 필드명
     */
    public static final String COLUMN_GUIDE_ID = "GUIDE_ID";
    /**
     * POI 고유 ID 필드명
     */
    public static final String COLUMN_POI_ORG = "POI_ORG";
    /**
     * 목적지/즐겨찾기 이름 필드명
     */
    public static final String COLUMN_POI_NAME = "POI_NAME";
    /**
     * 목적지/즐겨찾기 지번 주소 필드명
     */
    public static final String COLUMN_ADDRESS = "ADDRESS";
    /**
     * 목적지/즐겨찾기 도로 주소 필드명
     */
    public static final String COLUMN_ROAD_ADDRESS = "ROAD_ADDRESS";
    /**
     * 목적지/즐겨찾기 전화번호 필드명
     */
    public static final String COLUMN_TEL = "TEL";
    /**
     * 목적지/즐겨찾기 X 필드명
     */
    public static final String COLUMN_X = "X";
    /**
     * 목적지/즐겨찾기 Y 필드명
     */
    public static final String COLUMN_Y = "Y";
    /**
     * 즐겨찾기에서 사용할 주요 지명 코드 필드명
     */
    public static final String COLUMN_RP_FLAG = "RP_FLAG";
    /**
     * Column for rpCount; toUpdateVisitDateContentValues writes it together with a new visit date.
     */
    public static final String COLUMN_RP_COUNT = "RP_COUNT";
    /**
     * 즐겨찾기 이미지 경로 필드명
     */
    public static final String COLUMN_IMAGE_URL = "IMAGE_URL";
    /**
     * 즐겨찾기 색 필드명
     */
    public static final String COLUMN_COLOR = "COLOR";
    /**
     * 즐겨찾기 방문 날짜 필드명
     */
    public static final String COLUMN_VISIT_DATE = "VISIT_DATE";
    /**
     * Column name for tags; none of the ContentValues builders here write it.
     */
    public static final String COLUMN_TAGS = "TAGS";

    /**
     * Rebuilds a model from a Parcel by reading 17 values in exactly the order writeToParcel
     * writes them; moving or adding a field on only one side shifts every later read. json,
     * isCurrentPoint, isChangeImage, bitmapImage and isSyncDelete are not in the parcel, so they
     * come back at their defaults.
     */
    public static final Creator<DestinationModel> CREATOR = new Creator<DestinationModel>() {
        @Override
        public DestinationModel createFromParcel(Parcel source) {
            DestinationModel result = new DestinationModel();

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
        public DestinationModel[] newArray(int size) {
            return new DestinationModel[size];
        }
    };
    /**
     * 목적지 고유 ID
     */
    public String destinationId;
    /**
     * 경로 가이드 고유 ID
     */
    public int guideId = -1;
    /**
     * POI 고유 ID
     */
    public String poiOrg;
    /**
     * 장소명
     */
    public String poiName;
    /**
     * 주소
     */
    public String address;
    /**
     * 도로명 주소
     */
    public String roadAddress;
    /**
     * 전화번호
     */
    public String tel;
    /**
     * x 좌표
     */
    public int x;
    /**
     * y 좌표
     */
    public int y;
    /**
     * 즐겨찾기에서 사용할 주요 지명 코드
     */
    public String rpFlag;
    /**
     * Visit count that travels through the parcel and the insert and update values;
     * toUpdateVisitDateContentValues stores this value plus one.
     */
    public int rpCount;
    /**
     * 즐겨찾기 대표 이미지 경로
     */
    public String imageUrl;
    /**
     * 즐겨찾기 색상
     */
    public int color = -1;
    /**
     * 방문 날짜 시간
     */
    public String visitDate;
    /**
     * 팝업 부가 정보
     */
    public String addInfo;
    /**
     * 장소 상세 URL
     */
    public String place_url;

    /**
     * 해시태그 목록
     */
    public String[] tags;

    /**
     * json 정보
     */
    public JSONObject json;

    /**
     * 아래 정보는 프로그램 내부에서만 사용하고 저장하지 않음
     */
    public boolean isCurrentPoint;

    /**
     * Runtime-only flag, like isCurrentPoint: it is neither parcelled nor written to the database.
     */
    public boolean isChangeImage;
    /**
     * Bitmap kept only in memory; it is neither parcelled nor stored.
     */
    public Bitmap bitmapImage;
    /**
     * Filled from the server JSON "delete" flag in createFromDownloadBeehiveJson; it is neither
     * parcelled nor stored.
     */
    public boolean isSyncDelete;

    /**
     * 서버 / 외부 요청에서 사용한 데이터로 객체 생성하기
     *
     * @param jsonObject
     */
    public static DestinationModel createFromDownloadBeehiveJson(JSONObject jsonObject) {
        // Returns null for null input. Missing string keys become null through optString's
        // fallback, and missing x, y, rp_count and color become 0, while guide_id falls back to
        // -1. When the key is absent, color is therefore 0 rather than the field default of -1.
        DestinationModel result = null;

        if (null != jsonObject) {
            result = new DestinationModel();
            result.destinationId = jsonObject.optString("id", null);
            result.guideId = jsonObject.optInt("guide_id", -1);
            result.poiOrg = jsonObject.optString("poi_id", null);
            result.poiName = jsonObject.optString("name", null);
            result.address = jsonObject.optString("addr", null);
            result.roadAddress = jsonObject.optString("rn_addr", null);
            result.tel = jsonObject.optString("tel", null);
            result.x = jsonObject.optInt("x");
            result.y = jsonObject.optInt("y");
            result.rpFlag = jsonObject.optString("rpflag", null);
            result.rpCount = jsonObject.optInt("rp_count");
            result.imageUrl = getString(jsonObject, "thumbnail");
            result.isSyncDelete = jsonObject.optBoolean("delete");
            result.color = jsonObject.optInt("color");
            result.visitDate = null;

            // tag_list 가져오기
            JSONArray tagArray = jsonObject.optJSONArray("tag_list");
            // tags stays null for a missing or empty tag_list; it is never set to an empty array.
            if (null != tagArray && 0 != tagArray.length()) {
                int tagSize = tagArray.length();
                result.tags = new String[tagSize];

                for (int index = 0; index < tagSize; ++index) {
                    // An element that cannot be read as a string is logged and leaves a null slot,
                    // and the loop goes on with the next index.
                    try {
                        result.tags[index] = tagArray.getString(index);
                    } catch (JSONException e) {
                        AppLog.Logger.error(e);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 외부에서 받은 Uri 데이터로 생성.
     *
     * @param strUri 외부에서 받은 데이터
     */
    public static DestinationModel createFromExternalUri(Uri strUri) {
        // Coordinates come from NavigationUtil.getNavigateSchemePoint and everything else from
        // query parameters. destinationId, roadAddress and visitDate are left unset, and an absent
        // text parameter gives a null field because getQueryParameter returns null for it.
        DestinationModel result = null;

        if (null != strUri) {
            Point pos = NavigationUtil.getNavigateSchemePoint(strUri);

            result = new DestinationModel();

            result.guideId = AddressUtils.parseInt(strUri.getQueryParameter("guide_id"), -1);
            result.poiOrg = strUri.getQueryParameter("poi_id");
            result.poiName = strUri.getQueryParameter("name");
            result.address = strUri.getQueryParameter("addr");
            result.tel = strUri.getQueryParameter("tel");
            result.x = pos.x;
            result.y = pos.y;
            result.rpFlag = strUri.getQueryParameter("rpflag");
        }

        return result;
    }

    /**
     * 카카오내비API 관련 uri scheme에서 파라미터 데이터 받아서 목적지 정보로 사용하기.
     *
     * @param uri
     */
    @Nullable
    public static DestinationModel createFromDortalorParamUri(Uri uri) {
        // Expects a "param" query value holding JSON with a "destination" object and an optional
        // "option" object. Returns null when the URI is null, when param is missing or empty, when
        // param is not valid JSON, or when destination is absent.
        DestinationModel result = null;

        if (null != uri) {
            JSONObject paramJsonObj = null;
            JSONObject destinationJsonObj = null;
            JSONObject optionJsonObj = null;

            String strParam = uri.getQueryParameter("param");
            if (!TextUtils.isEmpty(strParam)) {
                try {
                    paramJsonObj = new JSONObject(strParam);
                    destinationJsonObj = paramJsonObj.optJSONObject("destination");
                    optionJsonObj = paramJsonObj.optJSONObject("option");
                } catch (JSONException e) {
                    AppLog.Logger.debug(e);

                    return result;
                }
            }

            if (null != paramJsonObj && null != destinationJsonObj) {
                // "katec" is used as the coordinate type only when there is no option object;
                // otherwise option's coord_type is passed on to NavigationUtil as read.
                String coordType = "katec";
                if (null != optionJsonObj) {
                    coordType = optionJsonObj.optString("coord_type");
                }

                // Coordinates are read as strings, and NavigationUtil converts them to integer map
                // coordinates according to coordType.
                String x = destinationJsonObj.optString("x");
                String y = destinationJsonObj.optString("y");

                Point pos = NavigationUtil.getNavigateSchemePoint(coordType, x, y);

                String addr = null;
                // The address is not taken from the parameters; it is looked up by reverse
                // geocoding the converted point through the SDK.
                addr = GlobalApplication.getDortaLorSDK().reverseGeocode(pos, null);

                result = new DestinationModel();

                // optString without a fallback gives an empty string for a missing name, rpflag or
                // cid, unlike the null fields in the server JSON factory.
                result.poiName = destinationJsonObj.optString("name");
                result.address = addr;
                result.x = pos.x;
                result.y = pos.y;
                result.rpFlag = destinationJsonObj.optString("rpflag");
                result.poiOrg = destinationJsonObj.optString("cid");
                result.guideId = destinationJsonObj.optInt("guide_id", -1);
            }
        }

        return result;
    }

    /**
     * KNPOI 정보 얻어오기
     *
     * @param poi
     */
    public static DestinationModel createFromKNPoi(KNPOI poi) {
        // Copies the SDK POI's IDs, addresses, phone, position and rpFlag, with the POI's poiId
        // becoming poiOrg. Fields the POI does not supply keep their defaults.
        DestinationModel result = null;

        if (null != poi) {
            result = new DestinationModel();

            result.destinationId = poi.destinationId;
            result.guideId = poi.guideId;
            result.poiName = poi.name;
            result.address = poi.address;
            result.roadAddress = poi.rnAddress;
            result.tel = poi.tel;
            result.x = poi.pos.x;
            result.y = poi.pos.y;
            result.rpFlag = poi.rpFlag;
            result.poiOrg = poi.poiId;
        }

        return result;
    }

    /**
     * {@link PoiSearchItem} 데이터를 DestinationModel 로 변환
     *
     * @param model
     */
    public static DestinationModel createFromPoiSearchModel(PoiSearchItem model) {
        // Takes x and y from the item's naviPos and also carries over the popup info and the place
        // URL. destinationId, imageUrl, visitDate and tags are set to null and color to -1.
        DestinationModel result = null;

        if (null != model) {
            result = new DestinationModel();

            result.destinationId = null;
            result.guideId = model.guide_id;
            result.poiOrg = model.poi_id;
            result.poiName = model.name;
            result.address = model.addr;
            result.roadAddress = model.rn_addr;
            result.tel = model.tel;
            result.x = model.naviPos.x;
            result.y = model.naviPos.y;
            result.rpFlag = model.rpflag;
            result.imageUrl = null;
            result.color = -1;
            result.visitDate = null;
            result.tags = null;
            result.addInfo = model.pop_up_info;
            result.place_url = model.place_url;
        }

        return result;
    }

    /**
     * {@link AddrSearchItemModel}을 DestinationModel로 변환
     *
     * @param model
     */
    public static DestinationModel createFromAddrSearchModel(AddrSearchItemModel model) {
        // Address search items carry no POI, so poiOrg stays null and guideId is -1, while tel and
        // rpFlag are left unset.
        DestinationModel result = null;

        if (null != model) {
            result = new DestinationModel();

            result.destinationId = null;
            result.guideId = -1;
            result.poiOrg = null;
            result.poiName = model.name;
            result.address = model.addr;
            result.roadAddress = model.rn_addr;
            result.x = model.pos.x;
            result.y = model.pos.y;
            result.imageUrl = null;
            result.color = -1;
            result.visitDate = null;
            result.tags = null;
        }

        return result;
    }

    /**
     * DestinationHistoryModel 에서 사용 할 도착지 정보 객체 생성
     *
     * @param model
     */
    public static DestinationModel createFromDestinationHistory(DestinationHistoryModel model) {
        // Copies a history row back into a destination. rpCount, imageUrl, color, tags, addInfo
        // and place_url are not carried over and keep their defaults (rpCount 0, color -1).
        DestinationModel result = null;

        if (null != model) {
            result = new DestinationModel();

            result.destinationId = model.destinationId;
            result.guideId = model.guideId;
            result.poiOrg = model.poiOrg;
            result.poiName = model.poiName;
            result.address = model.address;
            result.roadAddress = model.roadAddress;
            result.tel = model.tel;
            result.x = model.x;
            result.y = model.y;
            result.rpFlag = model.rpFlag;
            result.visitDate = model.visitDate;
        }

        return result;
    }

    /**
     * 현재 위치 객체 가져오기.
     *
     * @param currentPos
     */
    public static DestinationModel getCurrentPosition(Point currentPos) {
        // Builds a point-only model with a fixed display name and the given coordinates.
        // currentPos must not be null, and no ID, address or guide ID is set.
        DestinationModel currentPosition = new DestinationModel();
        currentPosition.poiName = "\ud604\uc7ac \uc704\uce58";
        currentPosition.x = currentPos.x;
        currentPosition.y = currentPos.y;

        return currentPosition;
    }

    /**
     * Prefers the road-name address and falls back to the lot address when the road address is
     * null or empty; knpoi must not be null.
     */
    public static String getAddr(KNPOI knpoi) {
        if (TextUtils.isEmpty(knpoi.rnAddress)) {
            return knpoi.address;
        } else {
            return knpoi.rnAddress;
        }
    }

    /**
     * Returns a new Point on each call, so changing the result does not move the model.
     */
    public Point getPosition() {
        return new Point(x, y);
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

    @Override
    public ContentValues toInsertContentValues() {
        ContentValues result = null;

        result = new ContentValues();

        result.put(COLUMN_DESTINATION_ID, this.destinationId);
        result.put(COLUMN_GUIDE_ID, this.guideId);
        result.put(COLUMN_POI_ORG, this.poiOrg);
        result.put(COLUMN_POI_NAME, this.poiName);
        result.put(COLUMN_ADDRESS, this.address);
        result.put(COLUMN_ROAD_ADDRESS, this.roadAddress);
        result.put(COLUMN_TEL, this.tel);
        result.put(COLUMN_X, this.x);
        result.put(COLUMN_Y, this.y);
        result.put(COLUMN_RP_FLAG, this.rpFlag);
        result.put(COLUMN_RP_COUNT, this.rpCount);
        result.put(COLUMN_IMAGE_URL, this.imageUrl);
        result.put(COLUMN_COLOR, this.color);
        result.put(COLUMN_VISIT_DATE, "-1");

        return result;
    }

    @Override
    public ContentValues toUpdateContentValues() {
        ContentValues result = null;

        result = new ContentValues();

        result.put(COLUMN_GUIDE_ID, this.guideId);
        result.put(COLUMN_POI_ORG, this.poiOrg);
        result.put(COLUMN_POI_NAME, this.poiName);
        result.put(COLUMN_ADDRESS, this.address);
        result.put(COLUMN_ROAD_ADDRESS, this.roadAddress);
        result.put(COLUMN_TEL, this.tel);
        result.put(COLUMN_X, this.x);
        result.put(COLUMN_Y, this.y);
        result.put(COLUMN_RP_FLAG, this.rpFlag);
        result.put(COLUMN_RP_COUNT, this.rpCount);
        result.put(COLUMN_IMAGE_URL, this.imageUrl);
        result.put(COLUMN_COLOR, this.color);

        return result;
    }

    /**
     * 방문 시간과 방문 횟수만 업데이트 하기 위한 ContentValues 생성
     */
    public ContentValues toUpdateVisitDateContentValues() {
        ContentValues result = null;

        result = new ContentValues();

        // Counts up from the in-memory value; for example, a model loaded with rpCount 3 writes 4.
        // The visit date comes from DateUtil.getDate().
        result.put(COLUMN_RP_COUNT, this.rpCount + 1);
        result.put(COLUMN_VISIT_DATE, DateUtil.getDate());

        return result;
    }

    @Override
    public String getPrimaryKey() {
        // destinationId serves as the entity key, and it is null for models built from search
        // items or external URIs.
        return destinationId;
    }

    public String getAddr() {
        // Same rule as the static getAddr, applied to this model's own fields.
        if (TextUtils.isEmpty(roadAddress)) {
            return address;
        } else {
            return roadAddress;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("=== DestinationModel ===");
        builder.append(" destinationId : ").append(destinationId);
        builder.append(", guideId : ").append(guideId);
        builder.append(", poiOrg : ").append(poiOrg);
        builder.append(", poiName : ").append(poiName);
        builder.append(", roadAddress : ").append(roadAddress);
        builder.append(", address : ").append(address);
        builder.append(", tel : ").append(tel);
        builder.append(", x : ").append(x);
        builder.append(", y : ").append(y);
        builder.append(", rpFlag : ").append(rpFlag);
        builder.append(", rpCount : ").append(rpCount);
        builder.append(", imageUrl : ").append(imageUrl);
        builder.append(", color : ").append(color);
        builder.append(", visitDate : ").append(visitDate);
        builder.append(", addInfo : ").append(addInfo);
        builder.append(", place_url : ").append(place_url);
        // Arrays.toString prints the tag contents instead of the array reference, and a null tags
        // array prints as null.
        builder.append(", tags : ").append(tags != null ? Arrays.toString(tags) : null);
        builder.append(", isCurrentPoint : ").append(isCurrentPoint);

        return builder.toString();
    }
}
