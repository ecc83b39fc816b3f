package app.datafile

import l71.a_2
import l71.b_2

internal interface LoggerProvider {
    val logger: a_2
        get() = b_2.getLogger(this::class.java)
}
