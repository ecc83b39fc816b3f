package com.sylafen.KimGiSa.constants;

/** 광고 배너 항목: id, title, image, link and background colour (-1 when none is given). */
public class AdBannerItem {
    private final long id;
    private final String bannerTitle;
    private final String bannerImageUrl;
    private final String bannerLinkUrl;
    private final int colorCode;

    public AdBannerItem(long id, String bannerTitle, String bannerImageUrl, String bannerLinkUrl, int colorCode) {
        this.id = id;
        this.bannerTitle = bannerTitle;
        this.bannerImageUrl = bannerImageUrl;
        this.bannerLinkUrl = bannerLinkUrl;
        this.colorCode = colorCode;
    }

    public long getId() {
        return id;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getBannerLinkUrl() {
        return bannerLinkUrl;
    }

    public int getColorCode() {
        return colorCode;
    }
}
