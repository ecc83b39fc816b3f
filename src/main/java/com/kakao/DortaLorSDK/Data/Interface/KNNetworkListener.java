package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNetworkListener {
}
