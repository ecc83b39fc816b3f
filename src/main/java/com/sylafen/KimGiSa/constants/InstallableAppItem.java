package com.sylafen.KimGiSa.constants;

/** 설치 권유 앱 항목: its title, launch scheme, store link and two banner images. */
public class InstallableAppItem {
    private final String title;
    private final String launchScheme;
    private final String linkUrl;
    private final String bannerUrlHorizonal;
    private final String bannerUrlVertical;

    public InstallableAppItem(String title, String launchScheme, String linkUrl, String bannerUrlHorizonal, String bannerUrlVertical) {
        this.title = title;
        this.launchScheme = launchScheme;
        this.linkUrl = linkUrl;
        this.bannerUrlHorizonal = bannerUrlHorizonal;
        this.bannerUrlVertical = bannerUrlVertical;
    }

    public String getTitle() {
        return title;
    }

    public String getLaunchScheme() {
        return launchScheme;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getBannerUrlHorizonal() {
        return bannerUrlHorizonal;
    }

    public String getBannerUrlVertical() {
        return bannerUrlVertical;
    }
}
