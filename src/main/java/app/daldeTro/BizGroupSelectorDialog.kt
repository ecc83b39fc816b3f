/*
 * A bottom-sheet dialog lets the user pick a business group and then give a usage reason, and it
 * reports the outcome to the caller as a fragment result under arg.callRequester. Rendering
 * follows the Mavericks view model: observeEvents watches the state's screen field and switches
 * one standard dialog between a loading view, the group list, an error notice and a reason form.
 * The reason form is either a pick list or a text input. Taps and typed text go to the view model,
 * whose resultEvent delivers a Selected result and dismisses the dialog, while cancelEvent cancels
 * it. Typed input survives recreation through onSaveInstanceState and onCreateDialog.
 */
package app.daldeTro

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import zenrira.BizGroup
import zenrira.BizGroupDaldeTro
import zenrira.MakeCallResult
import colors.R as ColorsR
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.args
import com.airbnb.mvrx.asMavericksArgs
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kakao.t.library.core.util.exception.GatewayException
import com.kakao.t.library.dialog.view.CheckableTextItemView
import common.toast
import common.wrapMaterialTheme
import app.binding.groupselector.GroupSelectorEditFormBinding
import app.binding.groupselector.GroupSelectorLoadingBinding
import app.dialog.DialogIcon
import app.dialog.DialogListAdapter
import dialogs.R as DialogsR
import dialogs.standardDialog
import dialogs.update
import app.error3.getDefaultMessage
import app.util5.format
import extension.inflate
import app.form.res.invalidBizGroupDialogUpdater
import java.text.NumberFormat
import app.toast.hideIme
import app.toast.showIme
import app.koin2.KoinAware
import app.koin2.KoinHolder
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.LoggingScreen
import logging.logTiara
import org.koin.android.ext.android.getKoinScope
import rm.productNameMapper as productNameMapperQualifier
import strings.R as StringsR
import timber.log.Timber

class BizGroupSelectorDialog : BottomSheetDialogFragment(), KoinAware, MavericksView, LoggingScreen {

    companion object {
        const val RESULT_BUNDLE_KEY = "result"
        const val BUNDLE_KEY_INPUT_TEXT = "input_text"

        /**
         * Reads the result a caller receives in its fragment-result listener. requireNotNull
         * throws IllegalArgumentException when the key is absent, and the cast throws
         * ClassCastException when the value is not a GroupSelectorResult.
         */
        fun parseResultBundle(bundle: Bundle): GroupSelectorResult =
            requireNotNull(bundle.getParcelable<Parcelable>(RESULT_BUNDLE_KEY)) as GroupSelectorResult
    }

    /**
     * Resolved from the Koin scope on the first logEvent call, not at construction.
     */
    private val logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<AnalyticsAdapter>() }
    private val arg by args<GroupSelectorArg>()
    /**
     * Resolved eagerly from the global Koin instance while the fragment is constructed.
     * getTitleForProduct uses it only for product codes it does not list itself, and a null return
     * there falls back to a generic title.
     */
    private val productNameMapper: (String) -> String? = KoinHolder.getKoin().get(productNameMapperQualifier)

    private val viewModel: DaldeTroViewModel by fragmentViewModel()
    /**
     * Lazy because requireActivity is only valid once the fragment is attached. Both bindings
     * inflate through it so their views match the dialog theme.
     */
    private val themedContext: Context by lazy {
        wrapMaterialTheme(requireActivity(), DialogsR.style.Theme_Dialog)
    }
    /**
     * Created once and reused for every form step, so its text carries over between steps unless
     * clearInput empties it.
     */
    private val inputBinding by lazy { GroupSelectorEditFormBinding.inflate(LayoutInflater.from(themedContext)) }
    private val loadingBinding by lazy { GroupSelectorLoadingBinding.inflate(LayoutInflater.from(themedContext)) }

    /**
     * A tap asks the view model to select the group by id and logs the group name as the category.
     */
    private val groupAdapter by lazy {
        GroupAdapter(
            requireContext(),
            onItemClick = {
                viewModel.selectBizGroup(it.id)
                logEvent("그룹_선택", mapOf("category" to it.name))
            }
        )
    }

    /**
     * Turns BizGroup values into display items and marks at most one row as checked, by comparing
     * its id with checkedItemId.
     */
    class GroupAdapter(
        val context: Context,
        val onItemClick: (BizGroup) -> Unit
    ) : RecyclerView.Adapter<GroupViewHolder>() {

        data class BizGroupItem(
            val title: String,
            val enabled: Boolean,
            val subText: String? = null,
            val source: BizGroup
        )

        /**
         * The subtext comes from the first matching case, in this order: disabled, unpaid, budget
         * exceeded, remaining balance, otherwise none. For example, an enabled, paid group with
         * hasBudget and balance 0 gets the budget-exceeded text and is disabled. With balance
         * 15000 it stays enabled and shows the balance with locale grouping, such as 15,000 in an
         * English locale.
         */
        private fun createItem(group: BizGroup, context: Context): BizGroupItem {
            val gray3InfoText = when {
                group.status == BizGroup.GroupStatus.DISABLED -> context.getString(StringsR.string.lib_biz_group_choose_disabled_group)
                group.isUnpaid -> context.getString(StringsR.string.lib_biz_group_choose_unpaid_group)
                isBudgetExceeded(group) -> context.getString(StringsR.string.biz_group_budget_exceed)
                group.hasBudget -> format(StringsR.string.biz_group_budget_format, context, "fare" to NumberFormat.getInstance().format(group.balance)).toString()
                else -> null
            }

            return BizGroupItem(
                title = group.name,
                enabled = group.status == BizGroup.GroupStatus.ENABLED && !group.isUnpaid && !isBudgetExceeded(group),
                subText = gray3InfoText,
                source = group
            )
        }

        // 잔고가 0 이 하이면 사용 불가능 한 상태
        private fun isBudgetExceeded(group: BizGroup): Boolean = group.hasBudget && group.balance <= 0

        private var items: List<BizGroupItem> = listOf()
        var checkedItemId: String? = null

        /**
         * Rebuilds every item and redraws the whole list. A preSelectedGroupId that matches no
         * group leaves every row unchecked.
         */
        fun setItems(items: List<BizGroup>, preSelectedGroupId: String?) {
            this.items = items.map { createItem(it, context) }
            this.checkedItemId = preSelectedGroupId
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder =
            GroupViewHolder(
                parent.inflate(DialogsR.layout.item_checkable_text_item_view, false) as CheckableTextItemView
            ).apply {
                // The listener is attached once per holder and reads the position at click time,
                // so a recycled holder maps to its current row.
                itemView.setOnClickListener {
                    onItemClick(items[absoluteAdapterPosition].source)
                }
            }

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item, checkedItemId == item.source.id)
        }
    }

    class GroupViewHolder(containerView: CheckableTextItemView) : RecyclerView.ViewHolder(containerView) {
        private val checkable: CheckableTextItemView = containerView
        fun bind(bizGroup: GroupAdapter.BizGroupItem, checked: Boolean) {
            checkable.setText(bizGroup.title)
            checkable.setSubtext(bizGroup.subText)
            // Disabled rows get a different subtext colour so their warning text stands out from
            // the balance text of enabled rows.
            checkable.setSubtextColorResId(if (bizGroup.enabled) ColorsR.color.neutral3 else ColorsR.color.primary5)
            checkable.setChecked(checked)
            checkable.setEnabled(bizGroup.enabled)
        }
    }

    private var eventMetas: Map<String, String>? = null

    /**
     * Every event carries arg.screenName as the vertical parameter. The metadata defaults to an
     * empty map.
     */
    private fun logEvent(actionName: String, eventMetas: Map<String, String> = mapOf()) {
        logger.logTiara(
            AnalyticsEvent.ActionEvent(
                tiaraActionName = actionName,
                commonTiaraParams = mapOf("vertical" to arg.screenName),
                metaData = eventMetas,
            )
        )
    }

    override val screenName: String get() = "${arg.screenName}_그룹설정버튼선택"

    /**
     * Left empty because rendering is done by the onEach subscriptions in observeEvents, not by
     * full-state invalidation.
     */
    override fun invalidate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        eventMetas = arg.possibleDate
    }

    // 입력폼 보여질땐 입력폼만 표시 + 입력값이 있어야 enable. 입력값 관련해서는 따로 state 관리 ㄴㄴ
    // 입력폼 취소시 입력값은 삭제
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog starts on the loading view and is built non-cancelable. Back press is handled
        // here instead: it clears the input, asks the view model to leave editing, and returns
        // true to consume the event.
        val dialog = standardDialog {
            title(getTitleForProduct(arg.verticalCode))
            customView(loadingBinding.root)
            cancelable(false)
            onBackPress {
                clearInput()
                viewModel.cancelEdit()
                true
            }
        }

        // Only afterTextChanged does work. It enables the positive button when the trimmed text is
        // non-blank, so input of only spaces keeps the button disabled.
        inputBinding.etInput.addTextChangedListener(
            onTextChanged = { _: CharSequence?, _: Int, _: Int, _: Int -> },
            beforeTextChanged = { _: CharSequence?, _: Int, _: Int, _: Int -> },
            afterTextChanged = { editable: Editable? ->
                val text = editable?.toString()?.trim() ?: ""
                dialog.update {
                    positiveButton {
                        enabled(!text.isBlank())
                    }
                }
            }
        )

        (dialog as? BottomSheetDialog)?.behavior?.setDraggable(false)

        // Subscriptions are registered before any saved text is restored.
        observeEvents()

        if (savedInstanceState != null) {
            // Restores the text saved by onSaveInstanceState. The setText call fires the watcher
            // above, so the button state matches the restored text.
            inputBinding.etInput.setText(savedInstanceState.getString(BUNDLE_KEY_INPUT_TEXT))
        }

        return dialog
    }

    private fun observeEvents() {
        viewModel.onEach(BizGroupSelectorState::screen) { screen ->
            when (screen) {
                SelectorScreen.EmptyScreen -> {
                    // The loading view stays animated until a group list or a group failure
                    // arrives.
                    startLoadingAnimation()
                }
                is SelectorScreen.Groups -> {
                    stopLoadingAnimation()
                    // screen.groups destructures into a validity result and the group list. On
                    // success the list is shown with the state's pre-selected id. On failure the
                    // dialog content is replaced by the invalid-group updater.
                    withState(viewModel) { state ->
                        val (validity, groups) = screen.groups
                        when (validity) {
                            MakeCallResult.Success -> setGroups(groups, state.preSelectedGroupId)
                            is MakeCallResult.Failure ->
                                dialog?.update(invalidBizGroupDialogUpdater(requireContext(), null, validity))
                        }
                    }
                }
                is SelectorScreen.GroupFail -> {
                    // Logs the error, stops the spinner, and replaces the dialog content with a
                    // notice whose confirm button cancels the dialog.
                    Timber.w(screen.error)
                    stopLoadingAnimation()
                    showMessage(screen.error.getErrorMessage(requireContext()))
                }
                is SelectorScreen.Form -> {
                    updateForm(screen.form)
                }
                is SelectorScreen.FormFail -> {
                    // Shows the same kind of notice as a group failure, but leaves the loading
                    // animation alone.
                    Timber.w(screen.error)
                    showMessage(screen.error.getErrorMessage(requireContext()))
                }
            }
        }
        // uniqueOnly keeps Mavericks from replaying a value this view already handled, so the
        // toast, cancel and result are each handled once even after the view is recreated.
        viewModel.onEach(BizGroupSelectorState::daldeTroFormFailToast, uniqueOnly("daldeTroFormFailToast")) {
            if (it != null) toast(requireContext(), it.message)
        }
        viewModel.onEach(BizGroupSelectorState::cancelEvent, uniqueOnly("cancelEvent")) {
            // Cancelling goes through onCancel, which sends the Cancelled result.
            if (it) getDialog()?.cancel()
        }

        viewModel.onEach(BizGroupSelectorState::resultEvent, uniqueOnly("resultEvent")) {
            if (it != null) {
                // Sends the chosen group and reason. dismiss does not call onCancel, so no
                // Cancelled result follows.
                setFragmentResult(arg.callRequester, bundleOf(RESULT_BUNDLE_KEY to GroupSelectorResult.Selected(it.group, it.daldeTro)))
                dismiss()
            }
        }
    }

    /**
     * A GatewayException gets a fixed message, and any other error gets its default message.
     */
    private fun Throwable.getErrorMessage(context: Context): String =
        if (this is GatewayException) {
            context.getString(StringsR.string.wheel_call_biz_error_cannot_use)
        } else {
            getDefaultMessage(context)
        }

    /**
     * Five product codes map to fixed titles. Any other code uses the mapped service name in a
     * template, and if the mapper returns null a generic title is used.
     */
    private fun getTitleForProduct(productCode: String): String {
        return when (productCode) {
            "TAXI" -> resources.getString(StringsR.string.lib_biz_group_choose_title_taxi)
            "NAVI" -> resources.getString(StringsR.string.lib_biz_group_choose_title_navi)
            "LOGISTICS" -> resources.getString(StringsR.string.lib_biz_group_choose_title_logistics)
            "CONSIGNMENT" -> resources.getString(StringsR.string.lib_biz_group_choose_title_consignment)
            "DRIVER" -> resources.getString(StringsR.string.lib_biz_group_choose_title_driver)
            else -> productNameMapper.invoke(productCode)?.let { serviceName ->
                format(StringsR.string.lib_biz_group_choose_title_with_product_name, requireContext(), "service" to serviceName).toString()
            } ?: resources.getString(StringsR.string.wheel_call_biz_select_group)
        }
    }

    /**
     * Both buttons are hidden because a group is chosen by tapping its row.
     */
    private fun setGroups(groups: List<BizGroup>, preSelectedGroupId: String?) {
        groupAdapter.setItems(groups, preSelectedGroupId)
        dialog?.update {
            title(getTitleForProduct(arg.verticalCode))
            message(null)
            list {
                adapter(groupAdapter)
            }
            positiveButton {
                visible(false)
            }
            negativeButton {
                visible(false)
            }
        }
    }

    /**
     * Turns the dialog into an info notice by removing the title, custom view and list. Confirm
     * cancels the dialog, which sends the Cancelled result through onCancel.
     */
    private fun showMessage(message: String) {
        dialog?.update {
            noTitle()
            icon(DialogIcon.Symbol.Info)
            message(message)
            customView(null)
            list {
                adapter(null)
            }
            listTopDivider(false)
            positiveButton {
                text(StringsR.string.base_confirm)
                // 액션은 없이 닫기만
                dismissOnClick(true)
                onClick {
                    this@update.dialog.cancel()
                }
            }
            negativeButton {
                visible(false)
            }
        }
    }

    private fun startLoadingAnimation() {
        loadingBinding.ivLoading.resumeAnimation()
    }

    private fun stopLoadingAnimation() {
        loadingBinding.ivLoading.pauseAnimation()
    }

    /**
     * toString returns the display text. For an option, that text is also the value sent to the
     * view model as the reason.
     */
    sealed class ReasonItem {
        data class ManualInputItem(val title: String) : ReasonItem() {
            override fun toString(): String = title
        }

        data class OptionItem(val name: String) : ReasonItem() {
            override fun toString(): String = name
        }
    }

    /**
     * A null options1 gives an empty list. Only SELECT_WITH_MANUAL_INPUT_OPTION appends a
     * manual-input entry, and it goes last, so options A and B become A, B, manual.
     */
    private fun buildReasonItems(daldeTro: BizGroupDaldeTro): List<ReasonItem> {
        val options = daldeTro.options1
            ?.map { ReasonItem.OptionItem(it) }
            .orEmpty()

        return when (daldeTro.reasonType) {
            BizGroupDaldeTro.ReasonType.SELECT_WITH_MANUAL_INPUT_OPTION -> {
                options + ReasonItem.ManualInputItem(
                    title = getString(StringsR.string.lib_biz_group_choose_item_manual)
                )
            }
            BizGroupDaldeTro.ReasonType.INPUT -> {
                options
            }
            BizGroupDaldeTro.ReasonType.SELECT_THEN_INPUT -> {
                options
            }
            BizGroupDaldeTro.ReasonType.SELECT -> {
                options
            }
        }
    }

    private fun updateForm(form: DaldeTroForm) {
        dialog?.update {
            val title = form.group.name
            // The description depends on the reason type and step. For example, SELECT_THEN_INPUT
            // uses the choose text at step 1 and the input text after it, while INPUT uses the
            // input text at step 1 and the depth-2 text after it.
            val descResId = when (form.daldeTro.reasonType) {
                BizGroupDaldeTro.ReasonType.SELECT -> StringsR.string.lib_biz_group_choose_desc_choose
                BizGroupDaldeTro.ReasonType.SELECT_WITH_MANUAL_INPUT_OPTION -> if (form.step == 1) StringsR.string.lib_biz_group_choose_desc_choose else StringsR.string.lib_biz_group_choose_desc_input
                BizGroupDaldeTro.ReasonType.SELECT_THEN_INPUT -> if (form.step == 1) StringsR.string.lib_biz_group_choose_desc_choose else StringsR.string.lib_biz_group_choose_desc_input
                BizGroupDaldeTro.ReasonType.INPUT -> if (form.step == 1) StringsR.string.lib_biz_group_choose_desc_input else StringsR.string.lib_biz_group_choose_desc_input_depth_2
            }
            title(title)
            message(descResId)

            if (form.needUserInput) {
                // 입력폼 유저 입력 모드 인경우 입력 뷰 표시
                inputBinding.etInput.setHint(form.inputHint)
                inputBinding.etInput.showIme()
                customView(inputBinding.root)
                positiveButton {
                    text(form.confirmButtonText)
                    // The watcher fires only on changes, so the initial enabled state is computed
                    // here from whatever text is already present.
                    enabled(inputBinding.etInput.text?.toString()?.trim()?.isNotBlank() == true)
                    // The dialog stays open, and the view model decides whether to show another
                    // step or emit the result.
                    dismissOnClick(false)
                    onClick {
                        val text = inputBinding.etInput.text?.toString()?.trim() ?: ""
                        this@update.dialog.positiveButton.hideIme()
                        viewModel.setDaldeTro(text)
                        // Clearing after submitting lets the next step start empty, and the
                        // watcher disables the button again.
                        clearInput()

                        // A two-step INPUT form logs separate names for its first and second step.
                        // Every other form logs one generic confirm name.
                        val logEventName = if(form.daldeTro.reasonType == BizGroupDaldeTro.ReasonType.INPUT && form.isTwoStepInputType) {
                            if(form.step == 1) "이용사유입력1차_다음" else "이용사유입력2차_확인"
                        } else {
                            "이용사유입력_확인"
                        }
                        logEvent(logEventName)
                    }
                }
                negativeButton {
                    text(StringsR.string.base_cancel)
                    dismissOnClick(false)
                    // Does the same as back press: hides the keyboard, leaves editing and empties
                    // the field.
                    onClick {
                        this@update.dialog.negativeButton.hideIme()
                        viewModel.cancelEdit()
                        clearInput()
                    }
                }
            } else {
                // 입력폼 유저 선택 모드 인경우 선택용 리스트 표시
                val reasonItems = buildReasonItems(form.daldeTro)
                list {
                    // The manual-input entry clears the field and switches the view model to text
                    // input. Any other entry sends its text directly as the reason.
                    adapter(DialogListAdapter(reasonItems, false, -1) { index ->
                        if (reasonItems[index] is ReasonItem.ManualInputItem) {
                            clearInput()
                            viewModel.chooseManualInput()
                            logEvent("이용사유선택_직접입력")
                        } else {
                            viewModel.setDaldeTro(reasonItems[index].toString())
                            logEvent("이용사유선택_선택", mapOf("category" to reasonItems[index].toString()))
                        }
                    })
                }
                // Both buttons are hidden because a reason is chosen by tapping a row.
                positiveButton { visible(false) }
                negativeButton { visible(false) }
            }
        }
    }

    private fun clearInput() {
        inputBinding.etInput.setText("")
    }

    /**
     * Sends Cancelled under the same request key as a selection, so the caller always gets one of
     * the two results through parseResultBundle.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResult(arg.callRequester, bundleOf(RESULT_BUNDLE_KEY to GroupSelectorResult.Cancelled))
    }

    /**
     * Arguments must be set before showing, because args reads them. Any Throwable thrown while
     * showing is logged and swallowed here, unlike showNow and the transaction overload, which let
     * it propagate.
     */
    fun show(manager: FragmentManager, arg: GroupSelectorArg, tag: String?) {
        try {
            arguments = arg.asMavericksArgs()
            show(manager, tag)
        } catch (e: Throwable) {
            Timber.w(e)
        }
    }

    fun showNow(manager: FragmentManager, arg: GroupSelectorArg, tag: String?) {
        arguments = arg.asMavericksArgs()
        showNow(manager, tag)
    }

    fun show(transaction: FragmentTransaction, arg: GroupSelectorArg, tag: String?): Int {
        arguments = arg.asMavericksArgs()
        // Returns the identifier from committing the given transaction.
        return show(transaction, tag)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Text is saved only while the input form is attached to a window, so a restore while the
        // list is showing finds no saved text.
        if (inputBinding.root.isAttachedToWindow) {
            outState.putString(BUNDLE_KEY_INPUT_TEXT, inputBinding.etInput.text.toString())
        }
        super.onSaveInstanceState(outState)
    }

}
