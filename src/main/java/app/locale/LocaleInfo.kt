package app.locale

/** The language the app speaks to the user in: the current locale's language code ("ko", "en" …). */
class LocaleInfo {
    val languageStr: String
        get() = AppLocale.current.language
}
