package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import app.coupon.PaymentMethod
import app.coupon.PaymentSelection
import app.coupon.VerticalPaymentInfo
import app.parking7.GarriVexRepository
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import io.mockk.coEvery
import io.mockk.every
import io.mockk.mockk
import kotlinx.coroutines.runBlocking
import lorverio.ParkingPassApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class PaymentMethodUpdateCoroutineTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    @After fun tearDown() { stopKoin() }

    // The screen picks its popup by the server's error code, as for the ticket's other updates.
    @Test
    fun aRefusedPaymentChangeShowsTheServersErrorCode() = runBlocking {
        val body = """{"code":400,"error_code":"10602","message":"Invalid payment"}"""
        val api = mockk<ParkingPassApi> {
            coEvery { updateGarriVexPayment(any(), any()) } throws
                HttpException(Response.error<Any>(400, body.toResponseBody("application/json".toMediaType())))
        }
        val info = mockk<VerticalPaymentInfo> {
            every { paymentMethod } returns PaymentSelection.Normal(PaymentMethod.TPointMethod("m-1", "Points", "Bank", "123"))
        }
        val viewModel = GarriVexDetailViewModel(GarriVexRepository(api))

        PaymentMethodUpdateCoroutine(viewModel, info).execute()

        val event = viewModel.commonUIEvent.value?.peekContent() as ParkingBaseViewModel.UiEvent.ShowApiErrorByErrorCode
        assertEquals("10602", event.errorCode)
    }
}
