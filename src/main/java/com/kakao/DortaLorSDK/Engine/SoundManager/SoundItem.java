package com.kakao.DortaLorSDK.Engine.SoundManager;

/** One sound to play: a raw resource id, or a file path when no id is set (id 0). */
public class SoundItem {
    private int soundId;
    private String filePath;

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
