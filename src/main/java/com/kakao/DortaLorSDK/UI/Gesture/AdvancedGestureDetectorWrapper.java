package com.kakao.DortaLorSDK.UI.Gesture;

public class AdvancedGestureDetectorWrapper {
}
