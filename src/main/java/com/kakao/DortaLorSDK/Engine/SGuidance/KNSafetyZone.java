package com.kakao.DortaLorSDK.Engine.SGuidance;

public class KNSafetyZone {
}
