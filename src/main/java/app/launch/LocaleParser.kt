/*
 * Parses underscore-separated locale strings of the form language_COUNTRY_variant into
 * java.util.Locale, checking the case and length of each part and throwing
 * IllegalArgumentException on any mismatch. The toLocale extension handles empty strings, strings
 * containing '#', strings too short to parse and country-first strings such as "_GB" itself. It
 * passes everything else to parseLocale, which decides each part with the three code predicates.
 */
package app.launch

import java.util.Locale

object LocaleParser {
    /**
     * True only for exactly two uppercase letters, such as "US". An empty string passes the loop
     * but fails the length check.
     */
    private fun isUpperCaseCode(code: String): Boolean {
        for (i in code.indices) {
            if (!Character.isUpperCase(code[i])) return false
        }
        return code.length == 2
    }

    /**
     * Accepts language codes of two or three lowercase letters, such as "en" or "haw".
     */
    private fun isLowerCaseCode(code: String): Boolean {
        for (i in code.indices) {
            if (!Character.isLowerCase(code[i])) return false
        }
        return code.length == 2 || code.length == 3
    }

    /**
     * Accepts an area code of exactly three digits, such as "419", in place of a two-letter
     * country.
     */
    private fun isDigitCode(code: String): Boolean {
        for (i in code.indices) {
            if (!Character.isDigit(code[i])) return false
        }
        return code.length == 3
    }


    private fun parseLocale(code: String): Locale {

        if (isLowerCaseCode(code)) return Locale(code)
        // Trailing empty parts are dropped, so "en_US_" splits to ["en","US"] and parses the same
        // as "en_US".
        val parts = code.split("_").dropLastWhile { it.isEmpty() }.toTypedArray()

        when {
            parts.size == 2 -> {
                val language = parts[0]
                val country = parts[1]
                if (isLowerCaseCode(language) && (isUpperCaseCode(country) || isDigitCode(country))) return Locale(language, country)
            }
            parts.size == 3 -> {
                val language = parts[0]
                val country = parts[1]
                val qualifier = parts[2]
                // The country part may be empty, so "de__POSIX" splits to ["de","","POSIX"] and
                // gives a locale with only a language and a variant.
                if (isLowerCaseCode(language) && (country.isEmpty() || isUpperCaseCode(country) || isDigitCode(country)) && qualifier.isNotEmpty()) return Locale(language, country, qualifier)
            }
        }
        throw IllegalArgumentException("Invalid locale format: $code")
    }

    val String.toLocale: Locale
        get() {

            // Empty input returns a Locale built from an empty language and country instead of
            // throwing.
            if (isEmpty()) return Locale(this, this)

            if (this.contains("#")) throw IllegalArgumentException("Invalid locale format: $this")
            if (this.length < 2) throw IllegalArgumentException("Invalid locale format: $this")
            // Country-first form: "_GB" gives Locale("", "GB"), and "_GB_X" adds the variant "X".
            // A four-character string, or any character other than '_' after the country, throws.
            if (this[0] == '_') {
                if (this.length < 3) {
                    throw IllegalArgumentException("Invalid locale format: $this")
                }
                val country = this[1]
                val variantPrefix = this[2]
                if (!Character.isUpperCase(country) || !Character.isUpperCase(variantPrefix)) {
                    throw IllegalArgumentException("Invalid locale format: $this")
                }
                if (this.length == 3) {
                    return Locale("", this.substring(1, 3))
                }
                if (this.length < 5) {
                    throw IllegalArgumentException("Invalid locale format: $this")
                }
                if (this[3] != '_') {
                    throw IllegalArgumentException("Invalid locale format: $this")
                }
                return Locale("", this.substring(1, 3), this.substring(4))
            }
            return parseLocale(this)
        }
}
