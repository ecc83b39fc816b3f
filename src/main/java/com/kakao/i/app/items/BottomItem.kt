/*
 * Binds the footer row. It stretches the row so it reaches the parent's bottom edge and shows the
 * registered app id and the version. It shows the account name and email once the profile emits,
 * and its button copies the app id to the clipboard. Setting the height depends on layout: if the
 * row is already laid out it is set at once, otherwise on the first layout change.
 */
package com.kakao.i.app.items

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context.CLIPBOARD_SERVICE
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.kakao.i.R
import com.kakao.i.app.BaseActivity
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.UserProfile
import com.kakao.i.databinding.TeltevioSdkListItemBottomBinding
import com.kakao.i.extension.visible
import timber.log.Timber

class BottomItem(
    private val regAppId: String?,
    private val profile: LiveData<UserProfile>?,
    private val version: String,
    val parentHeight: Int
) : KKAdapter.ViewInjector {

    /**
     * Kept between binds so the next bind can remove the old observer from the profile live data,
     * which outlives the recycled view.
     */
    private var profileObserver: Observer<UserProfile>? = null

    override fun layoutId() = R.layout.teltevio_sdk_list_item_bottom
    override fun inject(viewHolder: KKAdapter.VH) {
        val b = TeltevioSdkListItemBottomBinding.bind(viewHolder.itemView)
        // Stretch the bottom item so that it fills the remaining parent height
        if (ViewCompat.isLaidOut(b.root) && !b.root.isLayoutRequested) {
            // Example: parentHeight 2000, bottom 1700 and height 300 give a heightDiff of 300, so
            // the height becomes 600; a bottom at or below parentHeight resets the height to
            // WRAP_CONTENT.
            val heightDiff = parentHeight - b.root.bottom
            if (heightDiff > 0) {
                val paramHeight = b.root.height
                b.root.layoutParams.height = paramHeight + heightDiff
            } else {
                b.root.layoutParams.height = WRAP_CONTENT
            }
        } else {
            // The row has no valid bottom before its first layout, so the measuring waits for the
            // next layout pass.
            b.root.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so it runs once per bind; otherwise a later pass, with bottom
                    // already at parentHeight, would take the else branch and reset the height to
                    // WRAP_CONTENT.
                    v.removeOnLayoutChangeListener(this)
                    val heightDiff = parentHeight - b.root.bottom
                    if (heightDiff > 0) {
                        val paramHeight = b.root.height
                        b.root.layoutParams.height = paramHeight + heightDiff
                    } else {
                        b.root.layoutParams.height = WRAP_CONTENT
                    }
                }
            })
        }
        b.textAppUserId.text = regAppId
        b.textVersion.text = version

        // Needs a LifecycleOwner context. Account fields stay hidden until the profile emits, and
        // each bind replaces the observer added by the previous bind.
        profileObserver?.let { profile?.removeObserver(it) }
        // Fills and shows all three account views together, so they appear as a group on the first
        // emission.
        val observer = Observer<UserProfile> { profile ->
            b.textAccount.text = profile.name
            b.textAccount.visible()
            b.textAccountEmail.text = profile.email
            b.textAccountEmail.visible()
            b.teltevioSdkTextviewAccount.visible()
        }
        profileObserver = observer
        // When profile is null, no observer is added and the account views keep their layout
        // visibility.
        profile?.observe(b.root.context as LifecycleOwner, observer)

        b.buttonCopyId.setOnClickListener { view ->
            val context = view.context
            (context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?)?.let {
                // If the clipboard service is null, the whole block is skipped, so no copy, toast,
                // log or stat happens.
                it.setPrimaryClip(ClipData.newPlainText("id", regAppId))
                val toastMessage = R.string.teltevio_sdk_reg_no_copied
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
                Timber.tag("KAI").d(regAppId)
                (context as? BaseActivity)?.clickStat("회원 번호 복사하기")
            }
        }
    }
}
