package com.kakao.DortaLorSDK.Engine.Tovi;

public class KNToviManager {
}
