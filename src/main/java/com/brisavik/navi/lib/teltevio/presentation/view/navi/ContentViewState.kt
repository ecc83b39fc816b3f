/*
 * A set of content states for the NaviTelteVioView panel, where each constant owns a group of
 * child views and knows how to show and hide them. Calling updateViews on a state first runs
 * hideOtherViews, which calls hideTargetViews on every other entry, and then makes its own views
 * visible. When orientationChange is true, INIT and LIST skip rebuilding their content and keep
 * what is already set. Hiding CALL also stops the timer of the call button container, so leaving
 * that state for any other one stops it.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import assistant.AssistantManager
import app.res4.IdRes
import com.brisavik.navi.lib.teltevio.presentation.view.PhoneCallBtnContainerView
import java.util.Random
import li0.extractActivity
import li0.isLandscape

enum class ContentViewState {
    /**
     * Both methods are empty, so switching to NONE changes no visibility, and other states hiding
     * NONE also does nothing.
     */
    NONE {
        override fun updateViews(view: NaviTelteVioView, orientationChange: Boolean) {
        }

        override fun hideTargetViews(view: NaviTelteVioView) {
        }
    },
    INIT {
        // Pairs the sentences with a random start index for the picker
        private fun getWelcomeExample(suggestSentence: List<String>): Pair<Int, List<String>> {
            val rand = Random()
            // nextInt(size) gives an index from 0 to size minus 1, for example 0 to 4 for five
            // sentences, and it throws on an empty list.
            return rand.nextInt(suggestSentence.size) to suggestSentence
        }

        override fun updateViews(view: NaviTelteVioView, orientationChange: Boolean) {
            // Clears the recognized text first so that an earlier result does not appear when
            // RECOGNIZE_TEXT is shown again.
            view.findViewById<TextView>(IdRes.tv_recog_text).text = ""
            hideOtherViews(view)
            showViews(view.findViewById<View>(IdRes.vg_guide))
            // On rotation the picker keeps its current items and listener, and only a fresh entry
            // into INIT shuffles new examples.
            if (!orientationChange) {
                // take(5) keeps at most five of the shuffled sentences and returns all of them if
                // fewer are available.
                val welcomeExampleList =
                    getWelcomeExample(
                        AssistantManager.getSuggestSentence().shuffled().take(5)
                    )
                val suggestList = view.findViewById<NaviTeltevioPickerView>(IdRes.tv_guide_list)
                suggestList.setOnUiCallbackListener(object :
                    NaviTeltevioPickerView.OnUiCallbackListener {
                    // Any tapped item, centered or not, is sent as a recognized keyword, and
                    // isCenter is not used.
                    override fun onItemClick(keyword: String, isCenter: Boolean) {
                        view.restartHideTimer()
                        view.onInformRecognized(keyword, true)
                    }

                    // Only a fling or the idle state restarts the hide timer, while a plain scroll
                    // change does not.
                    override fun onScrollChange() {
                    }

                    override fun onScrollFling() {
                        view.restartHideTimer()
                    }

                    override fun onScrollIdle() {
                        view.restartHideTimer()
                    }
                })
                // The sentence list is passed first and the random start index second.
                suggestList.setItems(welcomeExampleList.second, welcomeExampleList.first)
            }
        }

        override fun hideTargetViews(view: NaviTelteVioView) {
            hideViews(view.findViewById<View>(IdRes.vg_guide))
        }
    },
    RECOGNIZE_TEXT {
        override fun updateViews(view: NaviTelteVioView, orientationChange: Boolean) {
            hideOtherViews(view)
            showViews(view.findViewById<View>(IdRes.tv_recog_text))
        }

        override fun hideTargetViews(view: NaviTelteVioView) {
            hideViews(view.findViewById<View>(IdRes.tv_recog_text))
        }
    },
    VOLUME {
        override fun updateViews(view: NaviTelteVioView, orientationChange: Boolean) {
            hideOtherViews(view)
            showViews(view.findViewById<View>(IdRes.vg_volume))
            view.updateVolumeTitleVisibility()
            // INVISIBLE keeps the state icon's layout space, unlike the GONE used by hideViews.
            view.findViewById<View>(IdRes.iv_state).visibility = View.INVISIBLE
        }

        override fun hideTargetViews(view: NaviTelteVioView) {
            // The volume title is hidden here, while updateVolumeTitleVisibility decides whether
            // it shows when VOLUME is entered.
            hideViews(
                view.findViewById<View>(IdRes.vg_volume),
                view.findViewById<View>(IdRes.tv_volume_title)
            )
        }
    },
    LIST {
        override fun updateViews(view: NaviTelteVioView, orientationChange: Boolean) {
            hideOtherViews(view)
            // On rotation the other states are still hidden, but the list views keep the
            // visibility they had.
            if (!orientationChange) {
                // Exactly one of the two search lists is visible, chosen by whether the panel is
                // in full view.
                if (!view.isFullView()) {
                    view.findViewById<View>(IdRes.rv_search_list).visibility = View.GONE
                    view.findViewById<View>(IdRes.rv_search_list_is_not_full_view).visibility =
                        View.VISIBLE
                } else {
                    view.findViewById<View>(IdRes.rv_search_list).visibility = View.VISIBLE
                    view.findViewById<View>(IdRes.rv_search_list_is_not_full_view).visibility =
                        View.GONE
                }
                // The detail icon is shown only in full view, when the delegate reports a
                // non-drive activity, and when a non-blank keyword exists. If the delegate returns
                // null, the comparison with false fails and the icon is GONE.
                view.findViewById<View>(IdRes.iv_search_detail).visibility =
                    if (view.isFullView() &&
                        AssistantManager.getDelegate().isDriveActivity(view.extractActivity()) == false
                        && !view.searchKeyword.isNullOrBlank()
                    ) View.VISIBLE else View.GONE
            }
        }

        override fun hideTargetViews(view: NaviTelteVioView) {
            hideViews(
                view.findViewById<View>(IdRes.rv_search_list),
                view.findViewById<View>(IdRes.rv_search_list_is_not_full_view),
                view.findViewById<View>(IdRes.iv_search_detail)
            )
        }
    },
    CALL {
        override fun updateViews(view: NaviTelteVioView, orientationChange: Boolean) {
            hideOtherViews(view)
            showViews(
                view.findViewById<View>(IdRes.tv_call_name),
                view.findViewById<View>(IdRes.tv_call_number),
                view.findViewById<View>(IdRes.btn_call_container)
            )
            val tvCallName = view.findViewById<View>(IdRes.tv_call_name)
            val layoutParams = tvCallName.layoutParams
            // Wraps the name in full view or landscape, otherwise collapses it to one pixel
            layoutParams.height =
                if (view.isFullView()) ViewGroup.LayoutParams.WRAP_CONTENT else view.extractActivity()
                    ?.let { activity ->
                        if (activity.isLandscape()) {
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        } else {
                            1
                        }
                    } ?: run {
                    // If no activity can be extracted, the name is also collapsed to one pixel.
                    // For example, a portrait layout that is not in full view gets 1, while
                    // landscape gets WRAP_CONTENT.
                    1
                }
            tvCallName.layoutParams = layoutParams
        }

        override fun hideTargetViews(view: NaviTelteVioView) {
            // This runs every time another state is shown, because hideOtherViews calls it for
            // every state except the one being entered.
            view.findViewById<PhoneCallBtnContainerView>(IdRes.btn_call_container).stopTimer()
            hideViews(
                view.findViewById<View>(IdRes.tv_call_name),
                view.findViewById<View>(IdRes.tv_call_number),
                view.findViewById<View>(IdRes.btn_call_container)
            )
        }
    },
    TEXT {
        override fun updateViews(view: NaviTelteVioView, orientationChange: Boolean) {
            hideOtherViews(view)
            showViews(view.findViewById<View>(IdRes.tv_simple_text))
            view.findViewById<View>(IdRes.iv_state).visibility = View.INVISIBLE
        }

        override fun hideTargetViews(view: NaviTelteVioView) {
            hideViews(view.findViewById<View>(IdRes.tv_simple_text))
        }
    };

    /**
     * orientationChange defaults to false, so ordinary callers always rebuild the INIT and LIST
     * content.
     */
    abstract fun updateViews(view: NaviTelteVioView, orientationChange: Boolean = false)
    abstract fun hideTargetViews(view: NaviTelteVioView)
    protected fun hideOtherViews(view: NaviTelteVioView) {
        // The loop walks entries in declaration order and hides every state except this one.
        entries.forEach {
            if (it != this) {
                it.hideTargetViews(view)
            }
        }
    }

    protected fun hideViews(vararg views: View) {
        views.forEach {
            // GONE removes the view from layout, so the hidden views take up no space.
            it.visibility = View.GONE
        }
    }

    protected fun showViews(vararg views: View) {
        views.forEach {
            it.visibility = View.VISIBLE
        }
    }

}
