package com.kakao.DortaLorSDK.Engine.SGuidance.reference;

public class GuideInfo {
}
