package app.di8

import app.autodrive.TrackingDriveEnder
import app.core.InsuranceTrackingService
import kotlin.jvm.internal.Lambda

 internal object ClientDependentFactory :
    Lambda<TrackingDriveEnder>(2),
    Function2<f71.a_2, c71.a_2, TrackingDriveEnder> {
        /**
         * Each call constructs a fresh TrackingDriveEnder around whatever InsuranceTrackingService
         * scope returns.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): TrackingDriveEnder =
            TrackingDriveEnder(scope.get(InsuranceTrackingService::class, null, null))
    }
