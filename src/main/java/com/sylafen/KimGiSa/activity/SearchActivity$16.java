/*
 * Text watcher on the search field that keeps the hint, button icon and clear button in step with
 * the text and debounces suggestion lookups. A change to text different from inputText cancels any
 * pending timer and schedules a lookup 300 ms later; a change to text equal to inputText, as when
 * code writes a searched keyword into the field, sets skipResponse instead. afterTextChanged then
 * records the text in inputText for the next comparison.
 */
package com.sylafen.KimGiSa.activity;

import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.sylafen.KimGiSa.R;

import java.util.Timer;

final class SearchActivity$16 implements TextWatcher {
    final SearchActivity activity;

    SearchActivity$16(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        final String inputData = charSequence.toString();
        if (!TextUtils.isEmpty(inputData)) {

            // With text, the button shows the search icon only while the field has focus.
            if (this.activity.searchFocused) {
                this.activity.searchBar.getEditTextSearch().setHint("");

                // 검색모드
                this.activity.searchBar.getButtonSearch().setImageDrawable(ContextCompat.getDrawable(this.activity.getApplicationContext(), R.drawable.icon_search));
            } else {
                // 음성검색모드
                this.activity.searchBar.getButtonSearch()
                        .setImageDrawable(ContextCompat.getDrawable(this.activity.getApplicationContext(), R.drawable.icon_voice_search));
            }
            this.activity.searchBar.getButtonSearchClear().setVisibility(View.VISIBLE);
        } else {
            this.activity.searchBar.getEditTextSearch().setHint(this.activity.getString(R.string.hint_main_seach));

            //음성검색모드
            this.activity.searchBar.getButtonSearch()
                    .setImageDrawable(ContextCompat.getDrawable(this.activity.getApplicationContext(), R.drawable.icon_voice_search));
            this.activity.searchBar.getButtonSearchClear().setVisibility(View.GONE);
        }

        // inputText still holds the previous text here, since afterTextChanged runs after this
        // method.
        if (!this.activity.inputText.equals(inputData)) {
            this.activity.skipResponse = false;

            // Saved-destination matches for the old text are dropped at once; the suggestion
            // callback looks them up again.
            this.activity.destinations.clear();

            // The old timer is discarded even if cancel throws, so only the newest text can fire a
            // lookup.
            if (this.activity.debounceTimer != null) {
                try {
                    this.activity.debounceTimer.cancel();
                    this.activity.debounceTimer = null;
                } catch (final Exception e) {
                    this.activity.debounceTimer = null;
                }
            }

            // 입력이 멈춘 뒤 자동완성 요청
            this.activity.debounceTimer = new Timer();
            this.activity.debounceTimer.schedule(new SearchActivity$22(this.activity, inputData), 300L);
        } else {
            this.activity.skipResponse = true;
        }

    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        this.activity.inputText = editable.toString();

    }
}
