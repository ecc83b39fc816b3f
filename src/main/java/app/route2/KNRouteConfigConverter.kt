/*
 * Converts between RouteConfiguration and CarOptions in both directions. Car type and fuel go
 * through the app.mapper2 conversion functions, while the hipass flag and the width, height,
 * length and weight fields are copied unchanged.
 */
package app.route2

import app.mapper2.toKNCarFuel
import app.mapper2.toKNCarType
import app.mapper2.toNPCarType
import app.mapper2.toNPFuelType
import app.vehicle2.CarOptions

fun RouteConfiguration.toKNRouteConfiguration(): CarOptions {
    return CarOptions(
        carType = this.carType.toKNCarType(),
        fuel = this.fuelType.toKNCarFuel(),
        useHipass = this.useHipass,
        carWidth = this.carWidth,
        carHeight = this.carHeight,
        carLength = this.carLength,
        carWeight = this.carWeight
    )
}

/**
 * The dimension fields are copied as they are, so RouteConfiguration's default of -1 carries over
 * unchanged.
 */
fun CarOptions.toNPRouteConfiguration(): RouteConfiguration {
    return RouteConfiguration(
        carType = this.carType.toNPCarType(),
        fuelType = this.fuel.toNPFuelType(),
        useHipass = this.useHipass,
        carWidth = this.carWidth,
        carHeight = this.carHeight,
        carLength = this.carLength,
        carWeight = this.carWeight
    )
}
