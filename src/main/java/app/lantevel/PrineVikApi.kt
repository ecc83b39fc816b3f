package app.lantevel

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.transaction.TransactionParamsInfo
import app.transaction.TransactionResumableInfo
import kotlinx.coroutines.flow.StateFlow

/**
 * Suspend members must be called from a coroutine. The group fields are StateFlows, so a collector
 * gets the current value at once and then only changed values.
 */
interface PrineVikApi {

	/**
	 * 업무용 약관 동의 여부
	 */

	suspend fun isBizAgreementAgreed() : Boolean?


	/**
	 * 업무 그룹 정보
	 */

	val tBizGroupId: StateFlow<String>
	val tBizGroupName: StateFlow<String>
	val tBizDaldeTro: StateFlow<String>


	/**
	 * 업무용 내비 사용 가능 여부
	 */

	suspend fun isAvailableTelriTo(refresh: Boolean): Boolean


	/**
	 * 업무용 버티컬 코드
	 */
	val verticalCode: String


	/**
	 * 업무 그룹 선택 다이얼로그 표시
	 */
	fun showBizGroupSelectorDialog(
		fragmentManager: FragmentManager,
		lifecycleOwner: LifecycleOwner
	)


	/**
	 * 메인화면 이동
	 */
	fun moveToMain(context: Context)


	/**
	 * 현재 진행중인 정보 조회
	 */
	suspend fun resumePrineVik(): TransactionResumableInfo?

	suspend fun startPrineVik(params: TransactionParamsInfo) : Boolean

	suspend fun endPrineVik(transId: String) : Boolean

}
