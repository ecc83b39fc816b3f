/*
 * Extends Item2 with a mutable active flag that starts false.
 */
package parking2

class ActiveItem : Item2() { var active: Boolean = false }
