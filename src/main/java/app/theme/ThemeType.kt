package app.theme

/**
 * The drive screen theme. id is the number the theme is stored and handed on under (settings,
 * widget).
 */
sealed class ThemeType(val id: Int) {
    object ThemeTypeDefault : ThemeType(0)
    object LowVision : ThemeType(1)
    object NaviBlack : ThemeType(2)

    sealed class Character(id: Int) : ThemeType(id) {
        object Apeach : Character(10)
        object Choonsik : Character(11)
        object Jordy : Character(12)
    }

    sealed class Gradient(id: Int) : ThemeType(id) {
        object Red : Gradient(20)
        object Blue : Gradient(21)
        object Green : Gradient(22)
    }

    sealed class Solid(id: Int) : ThemeType(id) {
        object Black : Solid(30)
        object Purple : Solid(31)
        object Green : Solid(32)
        object Yellow : Solid(33)
        object Red : Solid(34)
        object Orange : Solid(35)
    }

    companion object {
        /**
         * The themes offered to choose from, in the order they are listed. Lazy: built in ThemeType's
         * own initialisation, the list would hold null for a subclass object still being initialised.
         */
        val defaultValues: List<ThemeType> by lazy { listOf(
            ThemeTypeDefault,
            LowVision,
            Character.Choonsik,
            Character.Apeach,
            Character.Jordy,
            Solid.Black,
            Solid.Purple,
            Solid.Green,
            Solid.Yellow,
            Solid.Red,
            Solid.Orange
        ) }

        /** The U+ build's list: the same order, without the character themes. */
        val uplusValues: List<ThemeType> by lazy { defaultValues.filter { it !is Character } }
    }
}
