/*
 * Converts a booking detail JSON object into a BookingResp.DetailUnit for Gson. The scalar keys
 * booking_id and vertical are read directly, while booking, billing_field and status are handed to
 * the Gson context for default binding. The vertical string then selects which Order subtype
 * readDetail builds from vertical_detail. An unrecognised vertical code throws, so the whole
 * DetailUnit fails to parse rather than coming back partly filled.
 */
package com.brisavik.navi.vertical.composite.data.api.jsonadapter

import app.vertical.booking.BookingResp
import app.vertical.model.ElectroPickResp
import app.vertical.model.Order
import app.vertical.model.ParkingField
import app.vertical.model.ValetPickResp
import app.vertical.model.VerticalPlaceResp as VerticalPlace
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class VerticalDetailUnitAdapter : JsonDeserializer<BookingResp.DetailUnit> {
	companion object {

	}

	/**
	 * This helper and the next two only forward a sub-element to the context, so those types bind
	 * through whatever Gson has registered for them.
	 */
	private fun JsonDeserializationContext.readBillingField(json: JsonElement): BookingResp.BillingField {
		return deserialize<BookingResp.BillingField>(
			json, BookingResp.BillingField::class.java
		)
	}

	private fun JsonDeserializationContext.readBooking(json: JsonElement): BookingResp.DetailUnit.Booking {
		return deserialize<BookingResp.DetailUnit.Booking>(
			json, BookingResp.DetailUnit.Booking::class.java
		)
	}

	private fun JsonDeserializationContext.readStatus(json: JsonElement): BookingResp.Status {
		return deserialize<BookingResp.Status>(
			json, BookingResp.Status::class.java
		)
	}

	// Builds the vertical-specific order from "vertical_detail"; the place is read before the vertical field.
	private fun JsonDeserializationContext.readDetail(json: JsonElement, code: String): Order {
		val jsonObject = json.asJsonObject
		// JsonObject.get returns null for a missing key, so each of these five scalar keys is
		// required and its absence ends in a NullPointerException.
		val id = jsonObject.get("id").asLong
		val createAt = jsonObject.get("create_at").asString
		val updateAt = jsonObject.get("update_at").asString
		val status = jsonObject.get("status").asString
		val verticalField = jsonObject.get("vertical_field")
		val place = jsonObject.get("place")
		// The code is matched exactly and is case-sensitive; for example, "PARKING" builds
		// Order.Parking with its vertical_field bound as ParkingField.
		return when (code) {
			"CAR_ELECTRO" -> {
				val verticalPlace = deserialize<VerticalPlace>(
					place, VerticalPlace::class.java
				)
				val electroPickResp = deserialize<ElectroPickResp>(
					verticalField, ElectroPickResp::class.java
				)
				Order.Electro(id, createAt, updateAt, status, verticalPlace, electroPickResp)
			}
			"PARKING" -> {
				val verticalPlace = deserialize<VerticalPlace>(
					place, VerticalPlace::class.java
				)
				val order = deserialize<ParkingField>(
					verticalField, ParkingField::class.java
				)
				Order.Parking(
					id = id, createAt = createAt, updateAt = updateAt, status = status,
					place = verticalPlace, verticalField = order
				)
			}
			"VALET" -> {
				val verticalPlace = deserialize<VerticalPlace>(
					place, VerticalPlace::class.java
				)
				val valetPickResp = deserialize<ValetPickResp>(
					verticalField, ValetPickResp::class.java
				)
				Order.Valet(id, createAt, updateAt, status, verticalPlace, valetPickResp)
			}
			else -> {
				// Any other code, such as "parking" in lower case, throws with no message and
				// aborts the outer deserialize call.
				throw IllegalStateException()
			}
		}
	}

	override fun deserialize(
		json: JsonElement?,
		typeOfT: Type?,
		context: JsonDeserializationContext?
	): BookingResp.DetailUnit {
		// asJsonObject throws IllegalStateException when the element is not a JSON object, for
		// instance an array.
		val jsonObject = json?.asJsonObject ?: throw NullPointerException("Response" + " Json" + " String is null")
		// Shadowing the nullable parameter gives a non-null receiver, so the private extension
		// readers can be called on it.
		val context = context ?: throw IllegalStateException()
		// The booking id is read as Int, while the id inside vertical_detail is read as Long.
		val bookingId = jsonObject.get("booking_id").asInt
		val vertical = jsonObject.get("vertical").asString
		val bookingJson = jsonObject.get("booking")
		val booking = context.readBooking(bookingJson)
		val billingFieldJson = jsonObject.get("billing_field")
		val billingField = context.readBillingField(billingFieldJson)
		val statusJson = jsonObject.get("status")
		val status = context.readStatus(statusJson)
		val detailJson = jsonObject.get("vertical_detail")
		// This runs last because it needs the vertical code read above to pick the Order subtype.
		val detail = context.readDetail(detailJson, vertical)
		return BookingResp.DetailUnit(
			bookingId = bookingId, vertical = vertical,
			booking = booking, billingField = billingField, status = status, verticalDetailResp = detail
		)
	}


}
