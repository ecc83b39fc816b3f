package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

public class GuideFinishInfo {
}
