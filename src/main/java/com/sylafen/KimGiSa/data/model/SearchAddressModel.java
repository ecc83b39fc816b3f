/*
 * Maps address-region entries from JSON into SearchAddressModel objects, either one at a time or
 * as a list. Absent string keys become null, and child_count falls back to -1.
 */
package com.sylafen.KimGiSa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAddressModel extends BaseModel implements Parcelable{

    public static final String ADDR_TYPE_J = "J";
    public static final String ADDR_TYPE_N = "N";

    public String code;
    public String full_name;
    public String name;
    public String type;
    public String region_id;
    public String addr_type;
    public int child_count;
    public String rpFlag;

    /**
     * Returns null for null input. Unlike the array version, it does not read "type", so type
     * stays null here.
     */
    public static SearchAddressModel createFromJson(JSONObject object){
        SearchAddressModel model = null;
        if(object != null){
            model = new SearchAddressModel();
            model.code = object.optString("code", null);
            model.region_id = object.optString("region_id", null);
            model.name = object.optString("name", null);
            model.full_name = object.optString("full_name", null);
            model.child_count = object.optInt("child_count", -1);
            model.rpFlag = object.optString("rpflag", null);

        }
        return model;
    }

    public static ArrayList<SearchAddressModel> createFromJsonArray(JSONArray array) {
        final ArrayList<SearchAddressModel> models = new ArrayList<>();
        // A null array gives an empty list, not null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A model is added for every index, even when getJSONObject fails. In that case
                // the failure happens before any field is assigned, so the entry keeps only
                // default values and the list length always equals array.length().
                SearchAddressModel model = new SearchAddressModel();
                try {
                    JSONObject object = array.getJSONObject(i);
                    model.code = object.optString("code", null);
                    model.region_id = object.optString("region_id", null);
                    model.name = object.optString("name", null);
                    model.full_name = object.optString("full_name", null);
                    model.type = object.optString("type", null);
                    model.child_count = object.optInt("child_count", -1);
                    model.rpFlag = object.optString("rpflag", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                models.add(model);
            }
        }
        return models;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<SearchAddressModel> CREATOR = new Creator<SearchAddressModel>() {
        @Override
        public SearchAddressModel createFromParcel(Parcel source) {
            return new SearchAddressModel();
        }

        @Override
        public SearchAddressModel[] newArray(int size) {
            return new SearchAddressModel[size];
        }
    };
}
