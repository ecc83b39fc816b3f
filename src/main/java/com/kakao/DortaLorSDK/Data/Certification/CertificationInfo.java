package com.kakao.DortaLorSDK.Data.Certification;

public class CertificationInfo {
}
