package composite.deeplink

import deeplink.CompositeDeepLinkModel
import com.google.gson.reflect.TypeToken as a_2

/**
 * Its type is what parseDeepLink passes to fromJson.
 */
internal class CompositeDeepLinkTypeToken : a_2<CompositeDeepLinkModel>()
