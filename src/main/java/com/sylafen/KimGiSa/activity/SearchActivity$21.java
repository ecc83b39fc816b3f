/*
 * Focus listener on the search field that stores focus in searchFocused, which the text watcher,
 * search button and keyboard action read, and picks the button icon: the search icon only when
 * focused with text, the voice icon otherwise.
 */
package com.sylafen.KimGiSa.activity;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.sylafen.KimGiSa.R;

final class SearchActivity$21 implements View.OnFocusChangeListener {
    final SearchActivity activity;

    SearchActivity$21(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        // Stored before the icon is chosen, so every later handler sees the new focus state.
        this.activity.searchFocused = b;
        if(b) {
            //포커스있음
            CharSequence inputString = this.activity.searchBar.getEditTextSearch().getText();
            // The text is read from the field itself, not from inputText.
            if(!TextUtils.isEmpty(inputString)) {
                // 검색 입력모드
                this.activity.searchBar.getButtonSearch().setImageDrawable(ContextCompat.getDrawable(this.activity.getApplicationContext(), R.drawable.icon_search));
            } else {
                // 음성검색 모드
                this.activity.searchBar.getButtonSearch()
                        .setImageDrawable(ContextCompat.getDrawable(this.activity.getApplicationContext(), R.drawable.icon_voice_search));
            }
        } else {
            // 음성검색 모드
            this.activity.searchBar.getButtonSearch()
                    .setImageDrawable(ContextCompat.getDrawable(this.activity.getApplicationContext(), R.drawable.icon_voice_search));
        }
    }
}
