package webclient

import com.google.accompanist.web.AccompanistWebChromeClient

/**
 * The app's base for web views' chrome clients; pages' windows, JS dialogs and file choosers are
 * handled by the subclasses.
 */
open class BaseWebChromeClient : AccompanistWebChromeClient()
