package com.sylafen.KimGiSa.preference;

import java.util.TimerTask;

/**
 * preference 데이터 수정 작업을 싱크하는 task
 * preference 데이터 수정 작업은 특정 시간(100ms) 뒤에 이루어진다.
 * 실행되면 BaseEncryptedPreference의 editor.commit()을 호출한다.
 */
final class BaseEncryptedPreferenceCommitTask extends TimerTask {
    final BaseEncryptedPreference preference;

    BaseEncryptedPreferenceCommitTask(BaseEncryptedPreference ep) {
        preference = ep;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread and commits every edit pending in the shared editor, including
        // edits made after scheduling.
        preference.editor.commit();
    }
}
