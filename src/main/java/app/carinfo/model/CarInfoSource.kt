/*
 * Describes where car-info splash content comes from, either remote splash data or a local source,
 * with a converter from a splash.
 */
package app.carinfo.model

sealed class CarInfoSource {
    data class Remote (
        val logo: String?,
        val image: Pair<String, StartUpInfo.Splash.ImageAlign>?,
        val backgroundColor: String?,
        val id: Long?,
    ) : CarInfoSource()

    object Local : CarInfoSource()

    companion object {
        /**
         * The image pair is set only when both the custom image URL and its alignment are
         * non-null; otherwise it is null.
         */
        fun StartUpInfo.Splash.convertToSource(): CarInfoSource =
            CarInfoSource.Remote(
                this.logoImageUrl,
                this.customImageUrl?.let { url ->
                    this.customImageAlign?.let { align ->
                        url to align
                    }
                },
                this.bgColor,
                this.id
            )
    }
}
