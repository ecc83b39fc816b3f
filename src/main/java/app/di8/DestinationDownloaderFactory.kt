package app.di8

import app.autodrive.DestinationDownloader
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// DestinationDownloader
internal object DestinationDownloaderFactory : Function2<Scope, a_2, DestinationDownloader> {
    /**
     * The single constructor dependency comes from the scope; params is left unused.
     */
    override fun invoke(scope: Scope, params: a_2): DestinationDownloader =
        DestinationDownloader(scope.get())
}
