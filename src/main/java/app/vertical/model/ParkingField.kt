package app.vertical.model

/**
 * The "vertical_field" of a parking booking's detail. The booking screens read none of its fields,
 * so it holds none; Gson fills an instance from the object as it comes.
 */
class ParkingField
