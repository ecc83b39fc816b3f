/*
 * Builds a TrackingDriveEnder for Koin from the scope's InsuranceTrackingService and ignores any
 * parameters passed by the caller.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.TrackingDriveEnder
import app.core.InsuranceTrackingService
import kotlin.jvm.internal.Lambda

 internal object ClientDependentFactory :
    Lambda<TrackingDriveEnder>(2),
    Function2<Scope, ParametersHolder, TrackingDriveEnder> {
        /**
         * The service is resolved with no qualifier, so the scope's unqualified
         * InsuranceTrackingService definition is the one injected.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): TrackingDriveEnder =
            TrackingDriveEnder(scope.get(InsuranceTrackingService::class, null, null))
    }
