package com.kakao.DortaLorSDK;

public class KNSDKManager {
}
