/*
 * Maps six numbered car types and a bike type to integer codes 0 to 6.
 */
package app.car3

enum class CarType(val value: Int) {
    KNCarType_1(0),
    KNCarType_2(1),
    KNCarType_3(2),
    KNCarType_4(3),
    KNCarType_5(4),
    KNCarType_6(5),
    KNCarType_Bike(6);
}
