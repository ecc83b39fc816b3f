/*
 * Declares two direction constants, LTR and RTL, with no other members.
 */
package melneno.ui

enum class TextDirection {
    LTR, RTL
}
