package com.kakao.DortaLorSDK.Engine.Network;

public class NetworkRequester {
}
