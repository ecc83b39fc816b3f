package com.kakao.DortaLorSDK.Engine.DGuidance;

public interface KNDGuidanceManagerCompletion {
}
