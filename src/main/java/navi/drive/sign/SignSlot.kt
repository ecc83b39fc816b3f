package navi.drive.sign

/** Ключи слотов для [SubcomposeLayout]. */
enum class SignSlot { SIGN, SPEED, FIN }
