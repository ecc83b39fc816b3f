package com.kakao.DortaLorSDK.Engine.Map;

public class MapImageConstants {
}
