package com.brisavik.navi.vertical.valet.presentation.ui.carpicture

import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.valet2.CarPictureActivityBinding
import app.valet5.ValetPick
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ValetCarPictureActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun pick(images: MutableList<String>?) = ValetPick(
        bookingId = 1, pickId = 2, serviceType = ValetPick.ServiceType.POSITION, productItem = null, car = null,
        plateNumber = "12가3456", spot = null, parkingLot = null, eta = null, fare = 0, status = ValetPick.Status2.PARKING,
        createdAt = null, parkedAt = null, exitedAt = null, exitRequestAt = null, canceledAt = null, completedAt = null,
        provider = null, usageTime = 0, exitInfo = null, images = images,
        billingField = ValetPick.BillingField(null, null, ValetPick.BillingField.PayMethod(0, 0, "", "", "", null), null),
        review = null, visitedAt = null, returnedAt = null, extReservationId = null, notices = null, productType = null,
        pickUpPlace = null, tooltipForRequestExit = null, reservationUnitType = null, price = null,
    )

    @Test
    fun listsThePicturesOfThePickItWasGiven() {
        val images = mutableListOf("https://img.example/front.jpg", "https://img.example/back.jpg")
        val activity = Robolectric.buildActivity(
            ValetCarPictureActivity::class.java,
            ValetCarPictureActivity.newIntent(RuntimeEnvironment.getApplication(), pick(images)),
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = DataBindingUtil.getBinding<CarPictureActivityBinding>(
            activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        )!!

        assertEquals(2, binding.rvCarPictures.adapter!!.itemCount)
    }
}
