package com.kakao.DortaLorSDK.Data.Preference;

public class PreferenceManager {
}
