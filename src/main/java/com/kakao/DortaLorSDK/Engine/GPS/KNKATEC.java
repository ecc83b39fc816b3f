package com.kakao.DortaLorSDK.Engine.GPS;

public class KNKATEC {
}
