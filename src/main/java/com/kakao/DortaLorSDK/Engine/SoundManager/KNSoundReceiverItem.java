package com.kakao.DortaLorSDK.Engine.SoundManager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * SoundItem을 담은 Queue
 *
 * 또한 음성 재생 중 이벤트를 전달 받기 위해 {@link SoundListener}를 구현하여 setOnListener로 설정할 수 있습니다.
 *
 */
public class KNSoundReceiverItem {
    /**
     * 음성 재생 중 이벤트 listener
     */
    private SoundListener listener = null;
    /**
     * SoundItem을 담고 있는 Queue
     */
    private Queue<SoundItem> sounds;

    /**
     * KNSoundReceiverItem 생성자
     */
    public KNSoundReceiverItem() {
        sounds = new LinkedList<SoundItem>();
        listener = null;
    }

    /**
     *
     * 음성 재생 중 이벤트를 전달 받기 위해 {@link SoundListener}를 구현하여 설정
     *
     * @param listener {@link SoundListener}를 구현한 객체
     */
    public void setOnListener(SoundListener listener) {
        // A null listener is ignored, so once set, the listener cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

   /**
    *
    * 음성 재생 중 이벤트를 전달 받기 위해 {@link SoundListener} 반환
    *
    * @return {@link SoundListener}를 구현한 객체
    */
    public SoundListener getOnListener() {
        return listener;
    }

    /**
     * Sound를 resource id로 추가
     *
     * @param soundResId 리소스 id
     */
    public void addSound(int soundResId) {
        SoundItem item = new SoundItem();
        item.setSoundId(soundResId);
        sounds.add(item);
    }

    /**
     * Sound 파일 경로를 추가
     *
     * @param filename 사운드 파일의 경로
     */
    public void addSound(String filename) {
        SoundItem item = new SoundItem();
        item.setFilePath(filename);
        sounds.add(item);
    }

    /**
     * 사운드 정보 초기화
     */
    public void clearSound() {
        // Also empties the queue handed out by getSoundQueue, since it is the same object.
        sounds.clear();
    }

    /**
     * 사운드를 담고 있는 Queue 반환
     *
     * @return SoundItem을 담고 있는 Queue
     */
    public Queue<SoundItem> getSoundQueue() {
        // Returns the live queue, not a copy; callers that poll or add change this item's
        // contents.
        return sounds;
    }
}
