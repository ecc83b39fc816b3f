package com.sylafen.KimGiSa.adapter;

import com.sylafen.KimGiSa.manager.AppDataManager;

/**
 * A voice of the voice list: the downloadable sound content (DLC) it stands for, its place in
 * the server's list (mIndex) and whether it is the chosen one. Two items are equal when their
 * content ids are.
 */
public class VoiceItem {
    public final int mIndex;
    public final DlcObjectSound mDlcObjectSound;
    public boolean mSelected;

    /** The built-in voice, which needs no download. */
    public VoiceItem(String name, boolean selected) {
        this.mIndex = -1;
        this.mDlcObjectSound = new DlcObjectSound(AppDataManager.DEFAULT_VOICE_ID, name, null, "0", 0, null, null, null, null, -1, null, 0, 0, null);
        this.mSelected = selected;
    }

    /** A key that finds the voice with this content id (see equals). */
    public VoiceItem(String id) {
        this.mIndex = -1;
        this.mDlcObjectSound = new DlcObjectSound(id, null, null, null, 0, null, null, null, null, -1, null, 0, 0, null);
    }

    public VoiceItem(int index, String id, String name, String hashKey, String type, int contentType, String createTime, String desc,
                     String url, String bgUrl, long bgColor, String badgeUrl, int languageType, int expireType, String buyTime, boolean selected) {
        this.mIndex = index;
        this.mDlcObjectSound = new DlcObjectSound(id, name, hashKey, type, contentType, createTime, desc, url, bgUrl, bgColor, badgeUrl, languageType, expireType, buyTime);
        this.mSelected = selected;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof VoiceItem)) return false;
        String id = mDlcObjectSound.id;
        String otherId = ((VoiceItem) other).mDlcObjectSound.id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return mDlcObjectSound.id == null ? 0 : mDlcObjectSound.id.hashCode();
    }

    /** A voice package as the server describes it. */
    public static class DlcObjectSound {
        public final String id;
        public final String name;
        public final String hash_key;
        public final String type;
        public final int content_type;
        public final String create_time;
        public final String desc;
        public final String url;
        public final String bg_url;
        public final long bg_color;
        public final String badge_url;
        public final int language_type;
        public final int expire_type;
        public final String buy_time;

        public DlcObjectSound(String id, String name, String hashKey, String type, int contentType, String createTime, String desc, String url,
                              String bgUrl, long bgColor, String badgeUrl, int languageType, int expireType, String buyTime) {
            this.id = id;
            this.name = name;
            this.hash_key = hashKey;
            this.type = type;
            this.content_type = contentType;
            this.create_time = createTime;
            this.desc = desc;
            this.url = url;
            this.bg_url = bgUrl;
            this.bg_color = bgColor;
            this.badge_url = badgeUrl;
            this.language_type = languageType;
            this.expire_type = expireType;
            this.buy_time = buyTime;
        }
    }
}
