/*
 * Registers Picasso's shared instance as a single Koin definition.
 */
package app.di6

import com.squareup.picasso.Picasso
import org.koin.dsl.module

object BaseModule {
    @JvmField
    val baseModule = module {
        single { Picasso.get() }
    }
}
