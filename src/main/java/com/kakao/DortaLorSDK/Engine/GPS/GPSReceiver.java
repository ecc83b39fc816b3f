package com.kakao.DortaLorSDK.Engine.GPS;

public interface GPSReceiver {
}
