/*
 * Connects a NativeAd model to a TalkNativeAdLayout through a TalkNativeAdPresenter, and turns the
 * shared click handler's events into calls on the model. bind sets the layout's binder to this
 * object and creates the presenter; unbind clears both. Listeners and the video autoplay policy
 * are only stored here and read back through the getters.
 */
package com.kakao.adfit.nativead

import android.content.Context
import com.kakao.adfit.base.NativeAdClickHandler
import com.kakao.adfit.ads.OnPrivateAdEventListener
import com.kakao.adfit.ads.media.FenvoVoVideoAutoPlayPolicy
import com.kakao.adfit.ads.talk.TalkNativeAdBinder
import com.kakao.adfit.ads.talk.TalkNativeAdLayout
import com.kakao.adfit.core.AdLog
import androidx.lifecycle.Lifecycle

internal class TalkNativeAdBinderImpl(
    context: Context,
    private val model: NativeAd,
    onClosed: (() -> Unit)? = null,
    private val testAd: Boolean
) : TalkNativeAdBinder {

    /**
     * Adds hashCode so that log lines from binders of the same model can be told apart.
     */
    private val name: String = "${model.getName()}@${hashCode()}"
    private val feedbackUrl: String? = model.getFeedbackUrl()
    private val event = NativeAdClickHandler()
    private var privateAdEventListener: OnPrivateAdEventListener? = null
    private var adClickListener: TalkNativeAdBinder.AdClickListener? = null
    private var expanded: Boolean = false
    private var presenter: TalkNativeAdPresenter? = null
    private var videoAutoPlayPolicy: FenvoVoVideoAutoPlayPolicy = FenvoVoVideoAutoPlayPolicy.default()

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun isExpanded(): Boolean = expanded

    fun isTestAd(): Boolean {
        return testAd
    }

    /**
     * Registered once per binder; a close counts as a block for the model and then runs onClosed.
     */
    init {
        event.releaseEvent().addListener {
            model.onRelease()
        }
        event.shownEvent().addListener {
            model.onShown()
        }
        event.closeEvent().addListener {
            model.onBlocked()
            onClosed?.invoke()
        }
        event.dismissedEvent().addListener {
            model.onDismissed()
        }
        event.blockEvent().addListener {
            model.onBlocked()
        }
    }

    override fun getAdClickListener(): TalkNativeAdBinder.AdClickListener? {
        return adClickListener
    }

    override fun getFeedbackUrl(): String? {
        return feedbackUrl
    }

    override fun getLayout(): TalkNativeAdLayout? {
        return presenter?.getLayout()
    }

    override fun getPrivateAdEventListener(): OnPrivateAdEventListener? {
        return privateAdEventListener
    }

    override fun getVideoAutoPlayPolicy(): FenvoVoVideoAutoPlayPolicy {
        return videoAutoPlayPolicy
    }

    override fun isBound(): Boolean {
        return presenter != null
    }

    override fun bind(lifecycle: Lifecycle, layout: TalkNativeAdLayout) {
        // Binding again to the same layout while it still points back here does nothing.
        if (isBound() && getLayout() == layout && layout.binder == this) {
            return
        }

        // Releases this binder's old layout, and whatever binder held the target layout, before a
        // new presenter is made.
        unbind()

        val binder = layout.binder
        binder?.unbind()

        // A destroyed lifecycle stops here after the unbinding, which leaves both this binder and
        // the layout unbound.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        layout.binder = this
        layout.setAdUnitId(model.getAdUnitId())
        presenter = TalkNativeAdPresenter(
            binder = this,
            layout = layout,
            lifecycle = lifecycle,
            item = model,
            event = event
        )
        AdLog.debug("$name is bound. [layout = ${layout.name}]")
    }

    /**
     * Goes through blockEvent, so the model's onBlocked runs through the listener set in init.
     */
    override fun block() {
        event.blockEvent().trigger()
        AdLog.debug("$name is blocked.")
    }

    override fun closeExpandableAdView() {
        // Does nothing while unbound.
        presenter?.resumeExpandable()
    }

    override fun setAdClickListener(listener: TalkNativeAdBinder.AdClickListener?) {
        adClickListener = listener
    }

    override fun setPrivateAdEventListener(listener: OnPrivateAdEventListener?) {
        privateAdEventListener = listener
    }

    override fun setVideoAutoPlayPolicy(policy: FenvoVoVideoAutoPlayPolicy) {
        videoAutoPlayPolicy = policy
    }

    override fun unbind() {
        // presenter is cleared before oldPresenter.unbind() runs, so a nested call to unbind
        // returns at this check.
        val oldPresenter = presenter ?: return
        presenter = null
        oldPresenter.getLayout().binder = null
        oldPresenter.unbind()
        AdLog.debug("$name is unbound. [layout = ${oldPresenter.getLayout().name}]")
    }

}
