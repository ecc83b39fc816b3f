package com.kakao.DortaLorSDK.Engine.Network;

public interface RequestCompletion {
}
