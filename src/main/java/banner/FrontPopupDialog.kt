/*
 * Shows a full-screen popup of horizontally paged banner cards and reports each user action back
 * to the host activity through the fragment result API. show() puts the BannerItems into the
 * arguments, shows the dialog and registers a listener on the activity's fragment manager that
 * maps a result-kind string to the matching callback. Inside the dialog, populate() sets up the
 * card list and the two buttons, and each action goes through sendResult(), which packs a kind and
 * an optional payload under REQUEST_KEY. populate() runs after view creation and again after
 * configuration changes, so each setup step must tolerate being repeated.
 */
package banner

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.confirmdialog.DebounceClickListener
import app.confirmdialog.SnapScrollListener
import app.design.StyleIds
import app.ui.binding5.FrontPopupDialogBinding
import java.io.Serializable
import org.koin.core.component.KoinComponent

internal class FrontPopupDialog : DialogFragment(), KoinComponent {

    companion object {
        const val TAG = "NAVI_FRONT_POPUP"

        private const val FRONT_POPUP_EXTRA = "extraFrontPopup"
        /**
         * One request key carries every kind of result; the string stored under RESULT_KEY tells
         * the listener in show() which callback to run.
         */
        private const val REQUEST_KEY = "NAVI_FRONT_POPUP_REQUEST_KEY"
        private const val RESULT_KEY = "NAVI_FRONT_POPUP_RESULT_KEY"
        private const val RESULT_DATA = "NAVI_FRONT_POPUP_RESULT_DATA"
        private const val RESULT_CLICK_ITEM = "NAVI_FRONT_POPUP_RESULT_CLICK_ITEM"
        private const val RESULT_CLICK_CLOSE = "NAVI_FRONT_POPUP_RESULT_CLICK_CLOSE"
        private const val RESULT_CLICK_NO_MORE = "NAVI_FRONT_POPUP_RESULT_CLICK_NO_MORE"
        private const val RESULT_SNAP_SCROLL = "NAVI_FRONT_POPUP_RESULT_SNAP_SCROLL"
        private const val RESULT_BACK = "NAVI_FRONT_POPUP_RESULT_BACK"

        /**
         * The callbacks are held by the activity-scoped listener, not by the dialog instance, and
         * because a fragment manager keeps one listener per request key, a later call to show()
         * replaces the earlier callbacks.
         */
        fun show(
            activity: AppCompatActivity,
            frontPopup: BannerItems,
            onClickItem: (BannerAdapter.BannerEvent) -> Unit,
            onClickClose: () -> Unit,
            onClickNoMore: () -> Unit,
            onSnapScroll: (Int) -> Unit,
            onBack: () -> Unit
        ) {
            FrontPopupDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(FRONT_POPUP_EXTRA, frontPopup)
                }
            }
                .show(activity.supportFragmentManager, TAG)

            // The activity is the lifecycle owner, so results are delivered only while it is at
            // least STARTED, and the listener is removed when it is destroyed.
            activity.supportFragmentManager.setFragmentResultListener(
                REQUEST_KEY,
                activity
            ) { requestKey, bundle ->
                if (requestKey != REQUEST_KEY) return@setFragmentResultListener
                // A missing or unknown kind matches no branch, so no callback runs.
                when (bundle.getString(RESULT_KEY)) {
                    RESULT_CLICK_ITEM -> bundle.getSerializableCompat<BannerAdapter.BannerEvent>(
                        RESULT_DATA
                    )?.let { onClickItem.invoke(it) }

                    RESULT_CLICK_CLOSE -> onClickClose.invoke()
                    RESULT_CLICK_NO_MORE -> onClickNoMore.invoke()
                    // getInt returns 0 when no payload is stored.
                    RESULT_SNAP_SCROLL -> onSnapScroll.invoke(bundle.getInt(RESULT_DATA))
                    RESULT_BACK -> onBack.invoke()
                }
            }
        }
    }

    private lateinit var binding: FrontPopupDialogBinding
    /**
     * Lazy, so the arguments are read only when populate() first needs them. It is null if the key
     * is absent or holds another type, and then populate() does nothing.
     */
    private val frontPopup: BannerItems? by lazy {
        requireArguments().getSerializableCompat(FRONT_POPUP_EXTRA)
    }
    /**
     * Kept as a field, so every populate() attaches the same helper to the same RecyclerView.
     */
    private val snapHelper = PagerSnapHelper()
    private var snapScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Returns the adapter position of the child the helper would snap to, or NO_POSITION when
     * there is no layout manager or no snap view yet, for example before the first layout.
     */
    private fun SnapHelper.findSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    private fun applyButtonMargins(popUp: BannerItems, rootWidthDp: Int) {
        val context = requireContext()
        // Uses the same card inset from BannerAdapter for both buttons, so one button lines up
        // with the card's start edge and the other with its end edge.
        val distanceBetweenScreenEdgeAndCard =
            BannerAdapter.getDistanceBetweenScreenEdgeAndCard(context, rootWidthDp)
        val debounceMillis = 500L

        binding.tvNever.apply {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginStart = distanceBetweenScreenEdgeAndCard
            }
            setOnClickListener(
                DebounceClickListener(
                    {
                        // The kind is sent before dismissing, and the host callback runs through
                        // the activity listener rather than through this fragment.
                        sendResult(RESULT_CLICK_NO_MORE, null)
                        dismiss()
                    },
                    debounceMillis
                )
            )
        }

        binding.tvClose.apply {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginEnd = distanceBetweenScreenEdgeAndCard
            }
            setOnClickListener(
                DebounceClickListener(
                    {
                        sendResult(RESULT_CLICK_CLOSE, null)
                        dismiss()
                    },
                    debounceMillis
                )
            )
        }
    }

    private fun setupCards(popUp: BannerItems, rootWidthDp: Int) {
        // Without contents, no adapter, scroll listener or padding is set, but populate() still
        // wires the buttons.
        val contents = popUp.contents ?: return
        val recyclerView = binding.rvCard
        snapHelper.attachToRecyclerView(recyclerView)

        // The check relies on event.index matching the adapter position. With cards 0, 1 and 2 and
        // card 1 snapped, a tap on the partly visible card 2 is dropped.
        val onClickCard: (BannerAdapter.BannerEvent) -> Unit = { event ->
            // NOTE: 스냅된 위치의 카드 클릭만 처리
            if (event.index == snapHelper.findSnapPosition(recyclerView)) {
                sendResult(RESULT_CLICK_ITEM, event)
                dismiss()
            }
        }

        // A new adapter is built on every populate(), so after rotation the cards are sized for
        // the new screenWidthDp.
        recyclerView.adapter = BannerAdapter(
            contents,
            rootWidthDp,
            onClickCard
        )
        // populate() runs again after a configuration change, so the previous listener is removed first.
        // Without this, each settle would report the snap position once per stacked listener.
        snapScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        // In ON_SETTLED mode, the snapped position is forwarded to notifySnapScroll and then on to
        // the host's onSnapScroll.
        val listener = SnapScrollListener(
            snapHelper,
            SnapScrollListener.Mode.ON_SETTLED,
            true,
            { position -> notifySnapScroll(position) }
        )
        // Stored so that the next populate() can remove this listener.
        snapScrollListener = listener
        recyclerView.addOnScrollListener(listener)

        val context = requireContext()
        val distanceBetweenScreenEdgeAndViewHolder =
            BannerAdapter.getDistanceBetweenScreenEdgeAndViewHolder(context, rootWidthDp)
        // The side padding uses the view-holder inset, which is a different value from the card
        // inset used for the button margins.
        recyclerView.setPadding(
            distanceBetweenScreenEdgeAndViewHolder, 0,
            distanceBetweenScreenEdgeAndViewHolder, 0
        )
    }

    private fun notifySnapScroll(position: Int) {
        sendResult(RESULT_SNAP_SCROLL, position)
    }

    /**
     * data is null, an Int position or a BannerEvent. The listener reads RESULT_DATA with the type
     * that matches each kind.
     */
    private fun sendResult(resultKey: String, data: Any? = null) {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to resultKey, RESULT_DATA to data)
        )
    }

    /**
     * Both steps read the current screenWidthDp, so a width change recomputes the card padding and
     * the button margins together.
     */
    private fun populate() {
        frontPopup?.let { frontPopup ->
            setupCards(frontPopup, resources.configuration.screenWidthDp)
            applyButtonMargins(frontPopup, resources.configuration.screenWidthDp)
        }
    }

    /**
     * A back press reports RESULT_BACK. A touch outside the dialog cannot cancel it, because
     * onCreateDialog turns that off.
     */
    override fun onCancel(dialog: DialogInterface) {
        sendResult(RESULT_BACK, null)
        super.onCancel(dialog)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The work waits until the fragment is resumed, so populate() runs against the existing
        // binding after the change has been applied.
        lifecycleScope.launchWhenResumed { populate() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(
            requireContext(),
            StyleIds.Theme_T_DortaLor_Popup_Dialog
        ).apply {
            // The popup closes only through back, the "never" button, the close button or a tap on
            // the snapped card.
            setCanceledOnTouchOutside(false)
            window?.let { window ->
                window.attributes?.gravity = Gravity.BOTTOM
                window.setLayout(MATCH_PARENT, MATCH_PARENT)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // binding is assigned here before onViewCreated calls populate(). Reading it any earlier
        // throws, because it is lateinit.
        binding = FrontPopupDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populate()
    }

}

// Reads a Serializable with the typed API on SDK 33+, falling back to a safe cast below it.
private inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) {
        getSerializable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(key) as? T
    }
