/*
 * Holds the full CompositeDeepLinkModel type, which Gson reads when parsing deep links.
 */
package composite.deeplink

import deeplink.CompositeDeepLinkModel
import com.google.gson.reflect.TypeToken

internal class CompositeDeepLinkTypeToken : TypeToken<CompositeDeepLinkModel>()
