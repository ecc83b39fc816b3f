/*
 * Three positions, Start, Mid and End, for placing a point along a route.
 */
package app.navigation.model

enum class GuideImgType {
    Start,
    Mid,
    End,
}
