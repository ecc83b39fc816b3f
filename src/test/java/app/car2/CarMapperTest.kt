package app.car2

import com.kakao.t.library.user.data.model.remote.CarDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The user's cars as the user repository hands them on from the account API. */
class CarMapperTest {

    private val maker = CarDto.ManufacturerDto("m1", "Maker", "https://img.test/logo.png")

    private fun dto(
        transmission: String? = null,
        image: String? = null,
        model: CarDto.ModelDto? = CarDto.ModelDto("k1", maker),
        error: CarDto.ErrorDto? = null,
        noModel: Boolean? = null,
    ) = CarDto("c1", model, "My car", transmission, 5, "12가3456", image, true, error, noModel, null)

    @Test
    fun transmissionCodesBecomeTypesAndOthersNone() {
        assertEquals(Car.TransmissionType.AUTOMATIC, dto(transmission = "A").toCar().transmission_type)
        assertEquals(Car.TransmissionType.MANUAL, dto(transmission = "M").toCar().transmission_type)
        assertNull(dto(transmission = "auto").toCar().transmission_type)
    }

    @Test
    fun aCarWithoutItsOwnImageShowsItsMakersLogo() {
        assertEquals("https://img.test/car.png", dto(image = "https://img.test/car.png").toCar().image_url)
        assertEquals("https://img.test/logo.png", dto().toCar().image_url)
        assertNull(dto(model = null).toCar().image_url)
    }

    @Test
    fun aMissingNoModelFlagReadsAsNoModelAndAnErrorMakesTheCarInvalid() {
        assertTrue(dto().toCar().noModel)
        assertFalse(dto(noModel = false).toCar().noModel)
        val car = dto(error = CarDto.ErrorDto("enter the number", CarDto.ErrorCode.NUMBER)).toCar()
        assertEquals(Car.Error("enter the number", Car.ErrorCode.NUMBER), car.error)
        assertTrue(car.isInvalid())
    }
}
