/*
 * Loads the cars and the stored current index from CarInfoRepository and can drop cars without a
 * number. It then shows the cars in a rounded bottom sheet that has an add button. The current car
 * is found again by id in the shown list, so the right row is marked. Picking a row passes the
 * shown-list index and car to selectAction and then dismisses the sheet. The add button runs
 * addAction and then dismisses it.
 */
package carselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.carservice.vertical.CarOwnerCarInfo
import app.confirmdialog.DebounceClickListener
import app.design.StyleIds
import app.repository.CarInfoRepository
import app.resources4.LayoutRes
import app.resources4.ViewIds2
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object CarSelectDialog : KoinComponent {
    suspend fun show(
        context: Context,
        carAddText: String? = null,
        dismiss: (() -> Unit)? = null,
        cancel: (() -> Unit)? = null,
        isShowNumberEmptyCarList: Boolean = true,
        addAction: () -> Unit,
        selectAction: (Int, CarOwnerCarInfo) -> Unit,
    ) {
        // get() resolves the repository from Koin, which is why the object implements
        // KoinComponent.
        val repository: CarInfoRepository = get()

        val carInfos = repository.fetchCarInfos()

        // A stored index outside the list, such as 3 with two cars or any index with no cars,
        // falls back to 0.
        val currentIndex = repository.fetchCurrentCarIndex().takeIf { it in carInfos.indices } ?: 0

        // Example: with cars A (no number), B and C and a current index of 2, hiding numberless
        // cars leaves [B, C], so C is found at 1 and row 1 is marked. If the current car is A,
        // indexOfFirst gives -1 and row 0 is used.
        val filteredCarInfos = if (isShowNumberEmptyCarList) {
            carInfos
        } else {
            carInfos.filter { it.carNumber != null }
        }

        // 필터된 목록에서 현재 차량 위치를 벗어나면 첫 번째 항목을 선택
        val activeIndex = carInfos.getOrNull(currentIndex)?.let { current ->
            filteredCarInfos.indexOfFirst { it.id == current.id }
        }?.takeIf { it >= 0 } ?: 0

        // The dialog@ label lets the nested click lambdas dismiss the sheet itself rather than an
        // inner receiver.
        BottomSheetDialog(context, StyleIds.RoundBottomSheetDialog).apply dialog@{
            val rootView =
                LayoutInflater.from(context)
                    .inflate(LayoutRes.layout_carselect_bottomsheet, null, false).apply {
                        // addAction runs before dismiss, so a dismiss callback, if given, fires
                        // after it.
                        findViewById<View>(ViewIds2.car_add_btn).setOnClickListener(
                            DebounceClickListener({
                                addAction()
                                this@dialog.dismiss()
                            }, 500)
                        )
                        // When carAddText is null, the layout's own label stays.
                        carAddText?.let {
                            findViewById<TextView>(ViewIds2.car_add_btn_text).text = carAddText
                        }

                        // The list is set up only if the layout contains cars_list.
                        findViewById<RecyclerView>(ViewIds2.cars_list).takeIf {
                                it != null
                            }?.apply {
                                this.layoutManager = LinearLayoutManager(context)
                                this.adapter =
                                    CarSelectAdapter(
                                        activeIndex,
                                    ) {
                                        // The index is a position in filteredCarInfos, not the
                                        // repository index, so callers get the shown position.
                                        selectAction(it, filteredCarInfos[it])
                                        this@dialog.dismiss()
                                    }.apply {
                                        setItems(filteredCarInfos)
                                    }
                            }

                        // Here this is the inflated root view, and setContentView belongs to the
                        // dialog.
                        setContentView(this)
                    }

            // 바텀시트를 펼친 상태로 표시하고 접힘 상태는 건너뜀
            setOnShowListener {
                (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                    BottomSheetBehavior.from(bottomSheet).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        skipCollapsed = true
                        // With skipCollapsed, a downward swipe goes straight from expanded to
                        // hidden.
                        isHideable = true
                    }

                }
            }

            // Listeners are set only when callbacks are given. Android's cancel also dismisses, so
            // dismiss runs after cancel, selection and add alike.
            if (cancel != null) {
                setOnCancelListener { cancel() }
            }
            if (dismiss != null) {
                setOnDismissListener { dismiss() }
            }
        }.show()
    }
}
