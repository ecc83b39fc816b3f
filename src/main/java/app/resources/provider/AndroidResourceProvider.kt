package app.resources.provider

import android.content.Context
import com.squareup.phrase.Phrase

/**
 * ResourceProvider over the application's resources.
 */
class AndroidResourceProvider(private val context: Context) : ResourceProvider {

    override fun getString(id: Int): String = context.getString(id)

    override fun getFormatString(id: Int, vararg args: Pair<String, Any>): String =
        args.fold(Phrase.from(context, id)) { phrase, (key, value) -> phrase.put(key, value.toString()) }
            .format()
            .toString()
}
