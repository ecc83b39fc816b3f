package com.kakao.DortaLorSDK.Engine.Map;

public class MapScaleLimits {
}
