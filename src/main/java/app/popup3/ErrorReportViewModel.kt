/*
 * Exposes an error-report list and its selection state to the UI as LiveData, fed by use cases
 * that return Rx streams. Lists are converted with errorReportItemMapper: reverseMap before
 * handing items to a use case, and forwardMap on each result. Apart from the empty Pair(0, …) set
 * in init, lists reach errorReportItemList only through sourceItems (loads and selection changes)
 * or deletedItems (deletions), so observers can tell which kind of update arrived. Calls that
 * change selection or remove items also recompute the selected count and the button's enabled
 * flag. Every subscription goes through bind so that onCleared can dispose it.
 */
package app.popup3

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import app.errorreport.usecase.ClearErrorReportSelection
import app.errorreport.usecase.DeleteErrorReportItemUseCase
import app.errorreport.usecase.DeleteUselessInfoFileUseCase
import app.errorreport.usecase.ErrorReportCountSetter
import app.errorreport.usecase.ErrorReportCountUseCase
import app.errorreport.usecase.ErrorReportItemListUseCase
import app.livedata.Event2
import app.report2.ErrorReportItem
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.speech.store.RecentRouteMapper
import app.util4.subscribeEx
import com.brisavik.navi.renewal.domain.usecase.report.CheckReportItemUseCase

class ErrorReportViewModel(
    private val getErrorReportItemUseCase: ErrorReportItemListUseCase,
    private val setErrorReportItemCountUseCase: ErrorReportCountSetter,
    private val checkReportItemUseCase: CheckReportItemUseCase,
    private val clearAllCheckUseCase: ClearErrorReportSelection,
    private val selectedItemCountUseCase: ErrorReportCountUseCase,
    private val deleteErrorReportItemUseCase: DeleteErrorReportItemUseCase,
    private val deleteUselessInfoFileUseCase: DeleteUselessInfoFileUseCase,
    private val errorReportItemMapper: RecentRouteMapper
) : BaseViewModel() {
    private val eventSelect = MutableLiveData<Event2<*>>()
    private val eventDeleteItem = MutableLiveData<Event2<ErrorReportItem>>()
    private val eventSelectError = MutableLiveData<Event2<*>>()
    private val eventScroll = MutableLiveData<Event2<*>>()
    /**
     * The tag is 0 only for the initial empty list assigned in init.
     */
    private val errorReportItemList = MediatorLiveData<Pair<Int, List<ErrorReportItem>>>()
    private val selectedItemBtnCount = MutableLiveData<Int>()
    private val selectedItemBtnEnabled = MutableLiveData<Boolean>()
    private val errorReportItemListVisibility = MutableLiveData<Boolean>()

    // Sources of errorReportItemList: its first value is 1 for loaded or checked items, 2 after a deletion
    private val sourceItems = MutableLiveData<List<ErrorReportItem>>()
    private val deletedItems = MutableLiveData<List<ErrorReportItem>>()

    /**
     * Holds every subscription made through bind, so that pending use case work stops delivering
     * into LiveData once the ViewModel is cleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Returns its argument unchanged, so a whole subscribe chain can be wrapped in one call.
     */
    private fun bind(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }

    override fun onCleared() {
        // Disposes the subscriptions before the base class runs its own cleanup.
        disposables.clear()
        super.onCleared()
    }

    init {
        errorReportItemList.value = Pair(0, ArrayList())
        selectedItemBtnCount.value = 0
        selectedItemBtnEnabled.value = false
        errorReportItemListVisibility.value = false
        // As a MediatorLiveData, it forwards these sources only while it has an active observer.
        // Each value is wrapped with a tag, for example a three-item list from sourceItems becomes
        // Pair(1, list).
        errorReportItemList.addSource(sourceItems) {
            errorReportItemList.value = Pair(1, it)
        }
        errorReportItemList.addSource(deletedItems) {
            errorReportItemList.value = Pair(2, it)
        }
    }

    fun clearAllCheck() {
        errorReportItemList.value?.second?.let {
            // cache() lets the two subscriptions below share one result instead of running the use
            // case twice. One subscription updates the list, and the other updates the count.
            clearAllCheckUseCase.invoke(it.map { errorReportItemMapper.reverseMap(it) }).cache()
                .also { originSQuotes ->
                    bind(originSQuotes.map { originSQuote ->
                        originSQuote.map { errorReportItemMapper.forwardMap(it) }
                    }.subscribeEx {
                        sourceItems.value = it
                    })
                    bind(originSQuotes.flatMap {
                        // The count is taken from the use case's own list, before forwardMap is
                        // applied.
                        selectedItemCountUseCase.invoke(it)
                    }.subscribeEx {
                        // A count of 0 disables the button, while a count of 2 enables it and
                        // shows 2.
                        selectedItemBtnEnabled.value = it != 0
                        selectedItemBtnCount.value = it
                    })
                }
        }
    }

    fun deleteItem(item: ErrorReportItem) {
        deleteErrorReportItemUseCase.invoke(errorReportItemMapper.reverseMap(item))
            .cache().also { deletion ->
                bind(deletion.subscribeOn(Schedulers.io())
                    .subscribeEx {
                        eventScroll.value = Event2(Any())
                    })
                // andThen fetches the list only after the deletion completes. The fetched list is
                // cached so that the list update and the count update share one fetch.
                deletion.andThen(getErrorReportItemUseCase.invoke()).cache().also { originSQuotes ->
                    bind(originSQuotes.map { originSQuote ->
                        originSQuote.map { errorReportItemMapper.forwardMap(it) }
                    }.subscribeEx {
                        // Posting to deletedItems tags the list with 2, so observers can handle a
                        // deletion differently from a reload.
                        deletedItems.value = it
                        errorReportItemListVisibility.value = it.isNotEmpty()
                        // The stored count is the size of the whole remaining list, not the number
                        // of selected items.
                        setErrorReportItemCountUseCase.invoke(it.size)
                    })
                    bind(originSQuotes.flatMap {
                        selectedItemCountUseCase.invoke(it)
                    }.subscribeEx {
                        selectedItemBtnEnabled.value = it != 0
                        selectedItemBtnCount.value = it
                    })
                }
            }
    }

    /**
     * Removes files through the use case and then reloads the list. Unlike deleteItem, it does not
     * recompute the selected count, and its reload has a single subscriber, so it is not cached.
     */
    fun deleteUselessInfo() {
        deleteUselessInfoFileUseCase.invoke().cache().also { deletion ->
            bind(deletion.subscribeEx {
                eventScroll.value = Event2(Any())
            })
            bind(deletion.andThen(getErrorReportItemUseCase.invoke())
                .map { originSQuote -> originSQuote.map { errorReportItemMapper.forwardMap(it) } }
                .subscribeEx {
                    deletedItems.value = it
                    errorReportItemListVisibility.value = it.isNotEmpty()
                    setErrorReportItemCountUseCase.invoke(it.size)
                })
        }
    }

    fun getErrorReportItemList(): MediatorLiveData<Pair<Int, List<ErrorReportItem>>> {
        return errorReportItemList
    }

    fun getErrorReportItemListVisibility(): MutableLiveData<Boolean> {
        return errorReportItemListVisibility
    }

    fun getEventDeleteItem(): MutableLiveData<Event2<ErrorReportItem>> {
        return eventDeleteItem
    }

    fun getEventScroll(): MutableLiveData<Event2<*>> {
        return eventScroll
    }

    fun getEventSelect(): MutableLiveData<Event2<*>> {
        return eventSelect
    }

    fun getEventSelectError(): MutableLiveData<Event2<*>> {
        return eventSelectError
    }

    fun getSelectedItemBtnCount(): MutableLiveData<Int> {
        return selectedItemBtnCount
    }

    fun getSelectedItemBtnEnabled(): MutableLiveData<Boolean> {
        return selectedItemBtnEnabled
    }

    /**
     * position must be a valid index into the current list, or it[position] throws. The item
     * itself is not deleted here; it is only handed to observers through the event.
     */
    fun onClickDeleteItem(position: Int) {
        errorReportItemList.value?.second?.let {
            eventDeleteItem.value = Event2(it[position])
        }
    }

    fun onClickSelect() {
        // A fresh Any() payload gives each click its own event object; the payload carries no
        // data.
        eventSelect.value = Event2(Any())
    }

    /**
     * Passes the whole list and the tapped position to the check use case, then shares the result
     * between the list update and the count update through cache().
     */
    fun onClickSelectItem(position: Int) {
        errorReportItemList.value?.second?.let {
            checkReportItemUseCase.invoke(
                it.map { errorReportItemMapper.reverseMap(it) }, position
            )
                .cache().also { originSQuotes ->
                    bind(originSQuotes.map { originSQuote ->
                        originSQuote.map {
                            errorReportItemMapper.forwardMap(it)
                        }
                    }
                        .subscribeEx(error = {
                            if (it is CheckReportItemUseCase.ReportItemCheckException) {
                                eventSelectError.value = Event2(Any())
                            }
                        }) {
                            sourceItems.value = it
                        })
                    bind(originSQuotes.flatMap { selectedItemCountUseCase.invoke(it) }
                        .subscribeEx {
                            selectedItemBtnEnabled.value = it != 0
                            selectedItemBtnCount.value = it
                        })
                }
        }
    }

    /**
     * Reloads through sourceItems, so the list arrives tagged 1. It also sets visibility (false
     * for an empty list) and stores the total item count.
     */
    fun updateErrorReportItemList() {
        bind(getErrorReportItemUseCase.invoke()
            .map { originSQuote -> originSQuote.map { errorReportItemMapper.forwardMap(it) } }
            .subscribeEx {
                sourceItems.value = it
                errorReportItemListVisibility.value = it.isNotEmpty()
                setErrorReportItemCountUseCase.invoke(it.size)
            })
    }
}
