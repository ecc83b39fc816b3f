/*
 * Keeps the list of agreement terms shown in a dialog, lets the user tick terms one by one or all
 * at once, and sends the codes of the ticked terms to the update use case. Two flags are derived
 * from the term list, and the result of each send is posted as an event. Progress is shown for the
 * whole send.
 */
package agreements.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.electro.usecase.UpdateUserAgreementsUseCase
import app.livedata.Event2 as Event
import app.parking.model.VerticalUserAgreement
import app.payment.PaymentTermContentItem
import app.payment.PaymentTermMapper
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import kotlinx.coroutines.launch
import vertical.api.handleApi

class AgreementViewModel(
  private val updateElectroUserAgreements: UpdateUserAgreementsUseCase
) : BaseElectroViewModel() {

  val terms: LiveData<List<PaymentTermContentItem>> = MutableLiveData(listOf<PaymentTermContentItem>())

  /**
   * Built with map, so its value stays null until something observes it, and an empty list gives
   * true.
   */
  val isTermsAllAgree: LiveData<Boolean> = terms.map { list -> list.all { term -> term.isChecked } }
  /**
   * Terms whose required is null count as optional, and with no required terms the flag is true.
   */
  val isRequiredTermsAllAgree: LiveData<Boolean> =
    terms.map { list ->
      list.filter { it.required == true }.all { it.isChecked }
    }

  val actionAgreementUpdateSucceed: LiveData<Event<Boolean>> = MutableLiveData()

  fun clickAgreeAll() {
    val original = terms.value ?: return
    val new = original.toMutableList()
    // A null flag counts as false, so every term gets ticked. For example, with all three terms
    // ticked, all three become unticked.
    val isAllAgree = isTermsAllAgree.value == true
    new.forEach {
      it.isChecked = !isAllAgree
    }
    terms.update(new)
  }

  fun clickTerm(item: PaymentTermContentItem) {
    val original = terms.value ?: return
    // The copy is a new list of the same term objects, so the flip below changes the shared item,
    // and the new state comes from the passed item.
    val new = original.toMutableList()
    new.firstOrNull { it.code == item.code }?.isChecked = !item.isChecked
    terms.update(new)
  }

  fun onClickAgreementsUpdate() {
    viewModelScope.launch {
      showProgress()
      val selected = terms.value?.filter { it.isChecked }
      // With nothing ticked, it posts false, hides progress and stops without calling the use
      // case.
      if (selected.isNullOrEmpty()) {
        actionAgreementUpdateSucceed.updateEvent(false)
        hideProgress()
        return@launch
      }

      updateElectroUserAgreements(selected.map { it.code })
        .handleApi(
          { actionAgreementUpdateSucceed.updateEvent(true) },
          onApiError = {
            showApiError(it.message)
            true
          },
          onError = {
            showApiError(null)
            true
          }
        )
      hideProgress()
    }
  }

  fun setAgreements(agreements: List<VerticalUserAgreement>) {
    val newItems = agreements.map { with(PaymentTermMapper) { it.toElectroPaymentTermContentItem() } }
    terms.update(newItems)
  }
}
