package com.kakao.DortaLorSDK.Engine.DGuidance;

public class KNRGRP {
}
