/*
 * Pairs each of the two anchor constants with a fixed integer value.
 */
package app.lab

enum class Anchor(
  val value: Int,
) {
  Top(0),
  Bird(1),
}
