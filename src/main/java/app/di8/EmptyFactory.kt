package app.di8

import app.autodrive.ElapsedPairMapper
import kotlin.jvm.internal.Lambda

 internal object EmptyFactory :
    Lambda<ElapsedPairMapper>(2),
    Function2<f71.a_2, c71.a_2, ElapsedPairMapper> {
        /**
         * ElapsedPairMapper takes no dependencies, so nothing is fetched from scope.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): ElapsedPairMapper =
            ElapsedPairMapper()
    }
