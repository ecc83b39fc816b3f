package com.brisavik.navi.home

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.AddressSearchBinding
import app.databinding.AddressSearchBinding2
import app.resources4.LayoutRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// How the home module's mapper picks the binding of a tagged layout, as DataBindingUtil asks it; it needs
// only the app's resources.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBinderMapperImplTest {

    private val context get() = RuntimeEnvironment.getApplication()

    // Inflated in the app's theme, as the address search screen does.
    private fun inflateAddressSearch(): ViewDataBinding = DataBindingUtil.inflate(
        LayoutInflater.from(ContextThemeWrapper(context, context.applicationInfo.theme)),
        LayoutRes.search_by_address_activity, null, false
    )

    @Test
    fun theAddressSearchBindsItsPortraitLayout() {
        assertEquals(AddressSearchBinding::class.java, inflateAddressSearch().javaClass)
    }

    @Test
    @Config(qualifiers = "land")
    fun theAddressSearchBindsItsLandscapeLayoutInLandscape() {
        assertEquals(AddressSearchBinding2::class.java, inflateAddressSearch().javaClass)
    }

    @Test
    fun aViewTaggedForAnotherLayoutIsRefused() {
        val view = View(context).apply { tag = "layout/view_more_space_8_0" }

        val error = assertThrows(IllegalArgumentException::class.java) {
            DataBinderMapperImpl().getDataBinder(null, view, LayoutRes.search_by_address_activity)
        }
        assertTrue(error.message!!.startsWith("The tag for search_by_address_activity is invalid"))
    }

    @Test
    fun aViewWithoutATagIsRefused() {
        assertThrows(RuntimeException::class.java) {
            DataBinderMapperImpl().getDataBinder(null, View(context), LayoutRes.search_by_address_activity)
        }
    }
}
