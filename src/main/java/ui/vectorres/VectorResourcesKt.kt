package ui.vectorres

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.TypedValue
import android.util.Xml
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.compat.AndroidVectorParser
import androidx.compose.ui.graphics.vector.compat.createVectorImageBuilder
import androidx.compose.ui.graphics.vector.compat.isAtEnd
import androidx.compose.ui.graphics.vector.compat.parseCurrentVectorNode
import androidx.compose.ui.graphics.vector.compat.seekToStartTag
import androidx.compose.ui.platform.LocalContext

/**
 * Loads an [ImageVector] from the vector drawable resource [id].
 *
 * The result is remembered and only reloaded when the id, the resources, the theme or the
 * configuration change.
 */
@Composable
fun ImageVector.Companion.vectorResource(id: Int): ImageVector {
    val context = LocalContext.current
    val resources = resources()
    val theme = context.theme
    // The configuration and theme are keys, so a change in density, night mode or theme parses the
    // resource again instead of reusing a vector built for the old values.
    return remember(id, resources, theme, resources.configuration) {
        vectorResource(theme, resources, id)
    }
}

/**
 * Synchronously parses the vector drawable resource [resId] into an [ImageVector].
 */
fun ImageVector.Companion.vectorResource(
    theme: Resources.Theme? = null,
    res: Resources,
    resId: Int,
): ImageVector {
    val value = TypedValue()
    // Resolving references fills changingConfigurations, which is stored with the built vector;
    // the rest of the TypedValue is not used.
    res.getValue(resId, value, true)
    val xmlParser = res.getXml(resId)
    // This must come before loadVectorResourceInner, which expects the parser to already sit on
    // the start tag.
    xmlParser.seekToStartTag()
    return loadVectorResourceInner(theme, res, xmlParser, value.changingConfigurations).imageVector
}

/**
 * Builds an [ImageVector] from the vector nodes of [parser], which must already be positioned
 * at the start tag.
 */
fun loadVectorResourceInner(
    theme: Resources.Theme? = null,
    res: Resources,
    parser: XmlResourceParser,
    changingConfigurations: Int
): ImageVectorCache.ImageVectorHolder {
    val attrs = Xml.asAttributeSet(parser)
    val attrsWithParsingRules = AndroidVectorParser(parser)
    val imageVectorBuilder = attrsWithParsingRules.createVectorImageBuilder(res, theme, attrs)

    // Count of open groups, threaded through the node parsing
    var nestedGroups = 0

    while (!parser.isAtEnd()) {
        // The returned group depth has to be fed back on every pass so that each closing tag ends
        // the right group.
        nestedGroups = attrsWithParsingRules.parseCurrentVectorNode(
            res,
            attrs,
            theme,
            imageVectorBuilder,
            nestedGroups
        )
        // Moves past the node just handled; without it the loop never reaches the end.
        parser.next()
    }

    return ImageVectorCache.ImageVectorHolder(imageVectorBuilder.build(), changingConfigurations)
}
