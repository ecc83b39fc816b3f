package com.kakao.i.util

import androidx.annotation.Keep

/**
 * Operations on [String] that are `null` safe. This class tries to handle `null` input
 * gracefully. An exception will not be thrown for a `null` input. Each method documents its behavior in more detail.
 */
@Keep
object StringUtils {

    /**
     * The empty String `""`.
     */
    const val EMPTY = ""

    /**
     * Compares two Strings lexicographically, as per [CharSequence.compareTo], returning :
     *
     *  * `int = 0`, if `str1` is equal to `str2` (or both `null`)
     *  * `int < 0`, if `str1` is less than `str2`
     *  * `int > 0`, if `str1` is greater than `str2`
     *
     *
     *
     * This is a `null` safe version of :
     * <pre>`str1.compareTo(str2)
    `</pre> *
     *
     *
     * `null` value is considered less than non-`null` value. Two `null` references are considered equal.
     *
     *
     *
     * <pre>
     * compare(null, null) = 0
     * compare(null , "a") &lt; 0
     * compare("a", null)  &gt; 0
     * compare("abc", "abc") = 0
     * compare("a", "b") &lt; 0
     * compare("b", "a") &gt; 0
     * compare("a", "B") &gt; 0
     * compare("ab", "abc") &lt; 0
    `</pre> *
     *
     * @param str1        the string to compare from
     * @param str2        the string to compare to
     * @param ignoreCase  whether should ignore case. Default is `false`
     * @return &lt; 0, 0, &gt; 0, if `str1` is respectively less, equal or greater than `str2`
     */
    @JvmStatic
    @JvmOverloads
    fun compare(str1: String?, str2: String?, ignoreCase: Boolean = false): Int {
        // Reference identity handles both-null and same-instance in one step, so the null checks
        // below only ever see one null. Null sorts before any string.
        return when {
            (str1 === str2) -> 0
            (str1 == null) -> -1
            (str2 == null) -> 1
            else -> str1.compareTo(str2, ignoreCase)
        }
    }

    /**
     * Checks if `cs` contains `other` as a substring.
     *
     *
     *
     * A `null` `cs` or a `null` `other` will return `false`.
     *
     *
     *
     * <pre>
     * contains(null, *)       = false
     * contains("abc", null)   = false
     * contains("abc", "b")    = true
     * contains("abc", "d")    = false
    `</pre> *
     *
     * @param cs           the String to check, may be `null`
     * @param other        the String to search for, may be `null`
     * @param ignoreCase   Ignore CASE.
     *
     * @return `true` if `other` is found in `cs`, `false` otherwise
     */
    @JvmStatic
    @JvmOverloads
    fun contains(cs: CharSequence?, other: CharSequence?, ignoreCase: Boolean = false): Boolean {
        // A non-null `cs` with an empty `other` returns true, because every sequence contains the
        // empty sequence.
        return if (cs == null || other == null) false else cs.contains(other, ignoreCase)
    }

    /**
     * Checks if the CharSequence contains any of the given CharSequences.
     *
     *
     *
     * A `null` or empty ("") CharSequence will return `false`. An empty `others` array will return `false`.
     *
     *
     * <pre>
     * containsAny(null, *)                = false
     * containsAny("", *)                  = false
     * containsAny("zzzabyzzz", "ab", "nnnnbuuu") = true
     * containsAny("zzzabyzzz", "aab", "")      = true
     * containsAny("zzzabyzzz", "nnnnbuuu")       = false
     * containsAny("zzzabyzzz", "")            = true
    `</pre> *
     *
     * @param cs the CharSequence to check, may be `null`.
     * @param others others array of Strings that is to be searched for.
     * Null values never match.
     * @return <tt>true</tt> if the CharSequence contains any of the array's elements, else <tt>false</tt>
     */
    @JvmStatic
    fun containsAny(cs: CharSequence?, vararg others: CharSequence): Boolean {
        return when {
            // An empty `cs` returns false even when `others` holds "", although contains("", "")
            // on its own would return true.
            cs == null || cs.isEmpty() -> false
            others.isEmpty() -> false
            else -> others.any { contains(cs, it) }
        }
    }

    /**
     * Case insensitive check that `cs` contains `other` as a substring.
     *
     * @param cs           the String to check, may be `null`
     * @param other        the String to search for, may be `null`
     * @return `true` if `other` is found in `cs`, ignoring case
     * @see .contains
     */
    @JvmStatic
    fun containsIgnoreCase(cs: CharSequence?, other: CharSequence?): Boolean {
        return contains(cs, other, true)
    }

    /**
     * Counts how many times the substring appears in the larger String.
     *
     *
     *
     * A `null` or empty ("") String input returns `0`. `null` substring input
     * returns `0`
     *
     * <pre>
     * countMatches(null, *)       = 0
     * countMatches("", *)         = 0
     * countMatches("abba", null)  = 0
     * countMatches("abba", "")    = 0
     * countMatches("abba", "a")   = 2
     * countMatches("abba", "ab")  = 1
     * countMatches("abba", "xxx") = 0
    </pre> *
     *
     * @param str the CharSequence to check, may be `null`
     * @param sub the substring to count, may be `null`
     * @return the number of occurrences, 0 if either CharSequence is `null`
     */
    @JvmStatic
    fun countMatches(str: String?, sub: String?): Int {
        // An empty `sub` must be rejected here: indexOf("", idx) always matches, so the loop below
        // would never end.
        if (str.isNullOrEmpty() || sub.isNullOrEmpty()) {
            return 0
        }
        var count = 0
        var idx = 0
        while (true) {
            val fromIndex = str.indexOf(sub, idx)
            if (fromIndex >= 0) {
                // Skipping past the whole match counts only non-overlapping occurrences, e.g.
                // countMatches("aaa", "aa") = 1.
                idx = fromIndex + sub.length
                count++
            } else {
                break
            }
        }
        // Only reached after indexOf finds no further match, so `count` is at least 1 here.
        return count
    }

    /**
     * Returns either the passed in CharSequence, or if the CharSequence is whitespace, empty (""), blank or null, the
     * value of defaultStr. (Whitespace is defined by [Char.isWhitespace].)
     *
     *
     *
     * <pre>
     * defaultIfBlank(null, "NULL")  = "NULL"
     * defaultIfBlank("", "NULL")    = "NULL"
     * defaultIfBlank(" ", "NULL")   = "NULL"
     * defaultIfBlank("bat", "NULL") = "bat"
    </pre> *
     *
     * @param <T>        the specific kind of CharSequence
     * @param str        the CharSequence to check, may be null
     * @param defaultStr the default CharSequence to return if the input is whitespace, empty ("") or null, may be null
     * @return the passed in CharSequence, or the default
    </T> */
    @JvmStatic
    fun <T : CharSequence?> defaultIfBlank(str: T, defaultStr: T): T {
        // `defaultStr` is returned as given, even when it is itself null or blank.
        return if (isBlank(str)) defaultStr else str
    }

    /**
     * Deletes all whitespaces from a String as defined by [Char.isWhitespace].
     *
     *
     *
     * <pre>
     * StringUtils.deleteWhitespace(null)         = null
     * StringUtils.deleteWhitespace("")           = ""
     * StringUtils.deleteWhitespace("abc")        = "abc"
     * StringUtils.deleteWhitespace("   ab  c  ") = "abc"
    </pre> *
     *
     * @param str the String to delete whitespace from, may be null
     * @return the String without whitespaces, `null` if null String input
     */
    @JvmStatic
    fun deleteWhitespace(str: String?): String? {
        // Null and empty input come back as the same reference, so null stays null.
        if (str.isNullOrEmpty()) {
            return str
        }

        // The builder is sized to the input length, the most characters that can survive the
        // filter.
        return str.asSequence()
                .filterNot { it.isWhitespace() }
                .fold(StringBuilder(str.length)) { acc, c -> acc.append(c) }
                .toString()
    }

    /**
     * Check if a CharSequence ends with a specified suffix.
     *
     *
     * `null`s are handled without exceptions. Two `null` references are considered to be equal. The comparison is
     * case sensitive.
     *
     *
     * <pre>
     * endsWith(null, null)          = true
     * endsWith(null, "def")         = false
     * endsWith("abcdef", null)      = false
     * endsWith("abcdef", "def")     = true
     * endsWith("ABCDEF", "def")     = false
     * endsWith("ABCDEF", "cde")     = false
    `</pre> *
     *
     * @see String.endsWith
     * @param cs           the CharSequence to check, may be null
     * @param suffix       the suffix to find, may be null
     * @param ignoreCase   ignore case. Default is `false`
     * @return `true` if the CharSequence ends with the suffix, or both `null`
     */
    @JvmStatic
    @JvmOverloads
    fun endsWith(cs: CharSequence?, suffix: CharSequence?, ignoreCase: Boolean = false): Boolean {
        // Exactly one null gives false and two nulls give true. A non-null `cs` with an empty
        // suffix gives true.
        return if (cs == null || suffix == null) cs == null && suffix == null else cs.endsWith(suffix, ignoreCase)
    }

    /**
     * Check if a CharSequence ends with any of the provided case-sensitive suffixes.
     *
     *
     *
     * <pre>
     * StringUtils.endsWithAny(null, new String[] {"abc"})  = false
     * StringUtils.endsWithAny("abcxyz", new String[] {""}) = true
     * StringUtils.endsWithAny("abcxyz", new String[] {"xyz"}) = true
     * StringUtils.endsWithAny("abcxyz", new String[] {null, "xyz", "abc"}) = true
    `</pre> *
     *
     * @param cs to check
     * @param suffixes set of suffixes to check
     * @return `true` if the input ends with any of the provided suffixes
     */
    @JvmStatic
    fun endsWithAny(cs: CharSequence?, vararg suffixes: CharSequence): Boolean {
        return when {
            // An empty `cs` returns false even for an empty suffix, although endsWith("", "") on
            // its own returns true.
            cs == null || cs.isEmpty() -> false
            suffixes.isEmpty() -> false
            else -> suffixes.any { endsWith(cs, it) }
        }
    }

    /**
     * Compares two CharSequences, returning `true` if they represent equal sequences of characters.
     *
     *
     *
     * `null`s are handled without exceptions. Two `null` references are considered to be equal. The comparison is
     * case-sensitive when ignoreCase is false.
     *
     *
     *
     * <pre>
     * equals(null, null)                  = true
     * equals(null, "abc")                 = false
     * equals("abc", null)                 = false
     * equals("abc", "abc")                = true
     * equals("abc", "ABC")                = false
     * equals("ABC", "ABC")                = true
    `</pre> *
     *
     * @param cs1          the first CharSequence, may be `null`
     * @param cs2          the second CharSequence, may be `null`
     * @param ignoreCase   Ignore CASE.
     * @return `true` if the CharSequences are equal (case-sensitive), or both
     * `null`
     */
    @JvmStatic
    @JvmOverloads
    fun equals(cs1: CharSequence?, cs2: CharSequence?, ignoreCase: Boolean = false): Boolean {
        // Reference identity covers two nulls and the same instance before any character is read.
        return if (cs1 === cs2) {
            true
        } else if (cs1 == null || cs2 == null) {
            false
        } else if (cs1.length != cs2.length) {
            // Sequences of different length are never equal, even when case is ignored. Equal
            // lengths let regionMatches below cover both sequences completely.
            false
        } else {
            // Compares all `cs1.length` characters one by one, folding case per character when
            // `ignoreCase` is set.
            cs1.regionMatches(0, cs2, 0, cs1.length, ignoreCase)
        }
    }

    /**
     * Compares given `string` to a CharSequences vararg of `searchStrings`, returning {@code true} if the
     * `string` is equal to any of the `searchStrings`.
     *
     *
     *
     * <pre>
     * equalsAny(null, null, null)    = true
     * equalsAny(null, "abc", "def")  = false
     * equalsAny("abc", null, "def")  = false
     * equalsAny("abc", "abc", "def") = true
     * equalsAny("abc", "ABC", "DEF") = false
    `</pre> *
     *
     * @param string to compare, may be `null`.
     * @param searchStrings a vararg of strings.
     * @return `true` if the string is equal (case-sensitive) to any other element of `searchStrings`;
     * `false` if `searchStrings` contains no matches.
     */
    @JvmStatic
    fun equalsAny(string: CharSequence?, vararg searchStrings: CharSequence): Boolean = searchStrings.any { equals(string, it) }

    /**
     * Compares two CharSequences, returning `true` if they represent equal sequences of characters, ignoring case.
     * `null`s are handled without exceptions. Two `null` references are considered equal. The comparison is
     * case insensitive.
     *
     *
     *
     * <pre>
     * equalsIgnoreCase(null, null)                  = true
     * equalsIgnoreCase(null, "abc")                 = false
     * equalsIgnoreCase("abc", null)                 = false
     * equalsIgnoreCase("abc", "abc")                = true
     * equalsIgnoreCase("abc", "ABC")                = true
     * equalsIgnoreCase("ABC", "ABC")                = true
    `</pre> *
     *
     * @param cs1          the first CharSequence, may be `null`
     * @param cs2          the second CharSequence, may be `null`
     * @return `true` if the CharSequences are equal, or both `null`
     */
    @JvmStatic
    fun equalsIgnoreCase(cs1: CharSequence?, cs2: CharSequence?): Boolean {
        return equals(cs1, cs2, true)
    }

    /**
     * Check if any of the CharSequences are blank ("") or `null` or whitespace only.
     *
     *
     *
     * Whitespace is defined by [Char.isWhitespace].
     *
     * <pre>
     * isAnyBlank((String) null)    = true
     * isAnyBlank(null, "foo")      = true
     * isAnyBlank(null, null)       = true
     * isAnyBlank("", "bar")        = true
     * isAnyBlank("bob", "")        = true
     * isAnyBlank("  bob  ", null)  = true
     * isAnyBlank(" ", "bar")       = true
     * isAnyBlank("foo", "bar")     = false
    `</pre> *
     *
     * @param sequences  the CharSequences to check, may be empty
     * @return `true` if any of the CharSequences are blank or null or whitespace only
     * @see .isBlank
     */
    @JvmStatic
    fun isAnyBlank(vararg sequences: CharSequence?): Boolean {
        return when {
            // Called with no arguments this returns false, so isNoneBlank() with no arguments
            // returns true.
            sequences.isEmpty() -> false
            else -> sequences.any { isBlank(it) }
        }
    }

    /**
     * Checks if a CharSequence is whitespace, empty ("") or null.
     *
     *
     *
     * <pre>
     * isBlank(null)      = true
     * isBlank("")        = true
     * isBlank(" ")       = true
     * isBlank("bob")     = false
     * isBlank("  bob  ") = false
    `</pre> *
     *
     * @param cs the CharSequence to check, may be null
     * @return `true` if the CharSequence is null, empty or whitespace only
     */
    @JvmStatic
    fun isBlank(cs: CharSequence?): Boolean {
        // Whitespace-only means every character passes Char.isWhitespace, so "\t\n" counts as
        // blank.
        return cs == null || cs.isBlank()
    }

    /**
     * Check if a CharSequence is empty ("") or null.
     *
     *
     *
     * <pre>
     * isEmpty(null)      = true
     * isEmpty("")        = true
     * isEmpty(" ")       = false
     * isEmpty("bob")     = false
     * isEmpty("  bob  ") = false
    `</pre> *
     *
     * @param cs the CharSequence to check, may be null
     * @return `true` if the CharSequence is empty or null
     */
    @JvmStatic
    fun isEmpty(cs: CharSequence?): Boolean {
        return cs == null || cs.isEmpty()
    }

    /**
     * Check if none of the CharSequences are blank ("") or `null` or whitespace only.
     *
     *
     *
     * Whitespace is defined by [Char.isWhitespace].
     *
     * <pre>
     * isNoneBlank((String) null)    = false
     * isNoneBlank(null, "foo")      = false
     * isNoneBlank(null, null)       = false
     * isNoneBlank("", "bar")        = false
     * isNoneBlank("bob", "")        = false
     * isNoneBlank("  bob  ", null)  = false
     * isNoneBlank(" ", "bar")       = false
     * isNoneBlank("foo", "bar")     = true
    `</pre> *
     *
     * @param sequences  the CharSequences to check, may be empty
     * @return `true` if none of the CharSequences are blank or null or whitespace only
     * @see .isBlank
     */
    @JvmStatic
    fun isNoneBlank(vararg sequences: CharSequence?): Boolean {
        return !isAnyBlank(*sequences)
    }

    /**
     * Checks if a CharSequence is not empty (""), not null and not whitespace only.
     *
     *
     *
     * <pre>
     * isNotBlank(null)      = false
     * isNotBlank("")        = false
     * isNotBlank(" ")       = false
     * isNotBlank("bob")     = true
     * isNotBlank("  bob  ") = true
    `</pre> *
     *
     * @param cs the CharSequence to check, may be null
     * @return `true` if the CharSequence is not empty and not null and not whitespace only
     */
    @JvmStatic
    fun isNotBlank(cs: CharSequence?): Boolean {
        return !isBlank(cs)
    }

    /**
     * Check if a CharSequence is not empty ("") and not null.
     *
     *
     *
     * <pre>
     * isNotEmpty(null)      = false
     * isNotEmpty("")        = false
     * isNotEmpty(" ")       = true
     * isNotEmpty("bob")     = true
     * isNotEmpty("  bob  ") = true
    `</pre> *
     *
     * @param cs the CharSequence to check, may be null
     * @return `true` if the CharSequence is not empty and not null
     */
    @JvmStatic
    fun isNotEmpty(cs: CharSequence?): Boolean {
        return !isEmpty(cs)
    }

    /**
     * Returns padding using the specified delimiter repeated to a given length.
     *
     *
     *
     * <pre>
     * StringUtils.repeat('e', 0)  = ""
     * StringUtils.repeat('e', 3)  = "eee"
    `</pre> *
     *
     * @param ch  character to repeat
     * @param repeat  number of times to repeat char, negative treated as zero
     * @return String with repeated character
     */
    @JvmStatic
    fun repeat(ch: Char, repeat: Int): String {
        // Zero and negative counts both give the empty string, so CharArray never sees a negative
        // size.
        if (repeat <= 0) {
            return EMPTY
        }
        val buf = CharArray(repeat)
        for (i in repeat - 1 downTo 0) {
            buf[i] = ch
        }

        return String(buf)
    }

    /**
     * Replaces all occurrences of a String within another String.
     *
     *
     *
     * A `null` reference passed to this method is a no-op.
     *
     *
     *
     * <pre>
     * StringUtils.replace(null, *, *)        = null
     * StringUtils.replace("", *, *)          = ""
     * StringUtils.replace("any", null, *)    = "any"
     * StringUtils.replace("any", *, null)    = "any"
     * StringUtils.replace("any", "", *)      = "any"
     * StringUtils.replace("aba", "a", null)  = "aba"
     * StringUtils.replace("aba", "a", "")    = "b"
     * StringUtils.replace("aba", "a", "z")   = "zbz"
    `</pre> *
     *
     * @see .replace
     *
     * @param text
     * text to search and replace in, may be null
     * @param searchString
     * the String to search for, may be null
     * @param replacement
     * the String to replace it with, may be null
     * @return the text with any replacements processed, `null` if
     * null String input
     */
    @JvmStatic
    fun replace(text: String?, searchString: String?, replacement: String?): String? {
        // The search is literal, not a regex. An empty search string or a null replacement returns
        // `text` unchanged, and so does an empty `text`.
        return if (text.isNullOrEmpty() || searchString.isNullOrEmpty() || replacement == null) text else text.replace(searchString, replacement)
    }

    /**
     * Replaces each substring of the source String that matches the given regular expression with the given replacement.
     * If any argument is `null`, the text is returned unchanged.
     */
    @JvmStatic
    fun replaceAll(text: String?, regex: String?, replacement: String?): String? {
        // The pattern is compiled on every call, and an invalid one throws PatternSyntaxException.
        // In `replacement`, '$' starts a group reference and '\' escapes, so a literal '$' or '\'
        // must be escaped. Unlike replace, an empty `text` still runs through the regex.
        return if (text == null || regex == null || replacement == null) text else Regex(regex).replace(text, replacement)
    }

    /**
     * Gets the rightmost `len` characters of a String.
     *
     *
     * If `len` characters are not available, the whole String will be returned.
     * If `len` is negative then the empty String will be returned.
     * If the String is `null`, `null` will be returned.
     *
     * <pre>
     * StringUtils.right(null, *)    = null
     * StringUtils.right(*, -ve)     = `""`
     * StringUtils.right("", *)      = ""
     * StringUtils.right("abc", 0)   = ""
     * StringUtils.right("abc", 2)   = "bc"
     * StringUtils.right("abc", 4)   = "abc"
    `</pre> *
     *
     * @param str  the String to get the rightmost characters from, may be `null`
     * @param len  the length of the required String, may be negative
     * @return
     * Right part of a String or `null` if null String input
     */
    @JvmStatic
    fun right(str: String?, len: Int): String? {
        return when {
            str == null -> null
            // takeLast throws for a negative count, so negative lengths are mapped to "" here
            // first. A length beyond the string returns the whole string.
            len < 0 -> EMPTY
            else -> str.takeLast(len)
        }
    }

    /**
     * Check if a CharSequence starts with a specified prefix.
     *
     *
     *
     * `null`s are handled without exceptions. Two `null` references are considered to be equal. The comparison is case sensitive.
     *
     *
     * <pre>
     * startsWith(null, null)      = true
     * startsWith(null, "abc")     = false
     * startsWith("abcdef", null)  = false
     * startsWith("abcdef", "abc") = true
     * startsWith("ABCDEF", "abc") = false
    `</pre> *
     * @see String.startsWith
     *
     * @param cs       the CharSequence to check, may be null
     * @param prefix   the prefix to find, may be null
     * @param ignoreCase   ignore case. Default is `false`
     * @return `true` if the CharSequence starts with the prefix, or both `null`
     */
    @JvmStatic
    @JvmOverloads
    fun startsWith(cs: CharSequence?, prefix: CharSequence?, ignoreCase: Boolean = false): Boolean {
        // Same null rules as endsWith: two nulls give true and exactly one null gives false.
        return if (cs == null || prefix == null) cs == null && prefix == null else cs.startsWith(prefix, ignoreCase)
    }

    /**
     * Strips whitespace from the start and end of a String.
     *
     * This is similar to {#link trim(String?)} but removes whitespace.
     * Whitespace is defined by [Char.isWhitespace].
     *
     * A `null` input String returns `null`.
     *
     * <pre>
     * StringUtils.strip(null) = null
     * StringUtils.strip("") = ""
     * StringUtils.strip("   ") = ""
     * StringUtils.strip("abc") = "abc"
     * StringUtils.strip("  abc") = "abc"
     * StringUtils.strip("abc  ") = "abc"
     * StringUtils.strip(" abc ") = "abc"
     * StringUtils.strip(" ab c ") = "ab c"
     * StringUtils.strip(" ab\nc ") = "ab\nc"
    `</pre> *
     *
     * @param str the String to remove whitespace from, may be `null`
     * @param stripChars The characters to remove, null treated as whitespace
     * @return the stripped String, `null` if null String input
     */
    @JvmStatic
    fun strip(str: String?, stripChars: String?): String? {
        return when {
            str.isNullOrEmpty() -> str
            // A null `stripChars` trims characters that pass Char.isWhitespace.
            stripChars == null -> str.trim()
            // An empty `stripChars` returns `str` untouched rather than trimming whitespace.
            stripChars.isEmpty() -> str
            else -> str.trim(*stripChars.toCharArray())
        }
    }

    /**
     * Gets the substring after the last occurrence of a separator. The separator is not returned.
     *
     * `null` input String returns `null`. Empty ("") String input returns the empty string.
     * A `null` separator will return the empty String if the input String is not `null`.
     *
     *
     * <pre>
     * StringUtils#substringAfterLast(null, *)      = null
     * StringUtils#substringAfterLast("", *)        = ""
     * StringUtils#substringAfterLast(*, "")        = ""
     * StringUtils#substringAfterLast(*, null)      = ""
     * StringUtils#substringAfterLast("abc","b")    = "c"
     * StringUtils#substringAfterLast("cabca", "a") = ""
     * StringUtils#substringAfterLast("cabca", "z") = ""
    `</pre> *
     *
     * @param str the String to get a substring from, may be `null`
     * @param separator the String to search for, may be `null`
     * @return the substring after the last occurrence of the separator,
     * `null` if null String input
     */
    @JvmStatic
    fun substringAfterLast(str: String?, separator: String?): String? {
        if (str.isNullOrEmpty()) {
            return str
        }
        // A null or empty separator yields "" rather than `str`.
        if (separator.isNullOrEmpty()) {
            return EMPTY
        }
        val pos = str.lastIndexOf(separator)
        // A separator at the very end leaves nothing after it, e.g. "cabca" with "a": pos 4 == 5 -
        // 1, so the result is "".
        return if (pos < 0 || pos == str.length - separator.length) {
            EMPTY
        } else str.substring(pos + separator.length)
    }

    /**
     * Gets the substring before the first occurrence of a separator. The separator is not returned.
     *
     * <pre>
     * StringUtils.substringBefore(null, *)      = null
     * StringUtils.substringBefore("", *)        = ""
     * StringUtils.substringBefore("abc", "a")   = ""
     * StringUtils.substringBefore("abcba", "b") = "a"
     * StringUtils.substringBefore("abc", "c")   = "ab"
     * StringUtils.substringBefore("abc", "d")   = "abc"
     * StringUtils.substringBefore("abc", "")    = ""
    `</pre> *
     *
     * @param str  the String to get a substring from, may be `null`
     * @param separator  the String to search for, may be `null`
     * @return the substring before the first occurrence of the separator,
     * `null` if null String input
     */
    @JvmStatic
    fun substringBefore(str: String?, separator: String?): String? {
        // A null separator returns `str` unchanged, while an empty separator (checked next)
        // returns "".
        if (str.isNullOrEmpty() || separator == null) {
            return str
        }
        if (separator.isEmpty()) {
            return EMPTY
        }
        val pos = str.indexOf(separator)
        return if (pos < 0) {
            str
        } else str.substring(0, pos)
    }

    /**
     * Gets the String that is nested in between two Strings.
     *
     * A `null` input String returns `null`.
     * A `null` open/close returns `null` (no match).
     * An empty ("") open and close returns an empty string.
     *
     *
     * <pre>
     * StringUtils.substringBetween("wx[b]yz", "[", "]") = "b"
     * StringUtils.substringBetween(null, *, *)          = null
     * StringUtils.substringBetween(*, null, *)          = null
     * StringUtils.substringBetween(*, *, null)          = null
     * StringUtils.substringBetween("", "", "")          = ""
     * StringUtils.substringBetween("", "", "]")         = null
     * StringUtils.substringBetween("", "[", "]")        = null
     * StringUtils.substringBetween("yabcz", "", "")     = ""
     * StringUtils.substringBetween("yabcz", "y", "z")   = "abc"
     * StringUtils.substringBetween("yabczyabcz", "y", "z")   = "abc"
    `</pre> *
     *
     * @param str  the String containing the substring, may be null
     * @param open  the String identifying the start of the substring, may be null
     * @param close  the String identifying the end of the substring, may be null
     * @return the substring, `null` if no match
     */
    @JvmStatic
    fun substringBetween(str: String?, open: String?, close: String?): String? {
        if (str == null || open == null || close == null) {
            return null
        }
        val start = str.indexOf(open)
        if (start >= 0) {
            // The close is searched only after the end of the open, so "a]b[c]" with "[" and "]"
            // gives "c". Only the first pair is returned.
            val end = str.indexOf(close,start + open.length)
            if (end >= 0) {
                // With empty open and close, start and end are both 0, so the result is "".
                return str.substring(start + open.length, end)
            }
        }
        return null
    }

    fun abbreviate(str: String?, max: Int): String? {
        // Uses "..." as the marker, so `max` must be at least 4.
        return abbreviate(str, "...", max)
    }

    /**
     * Cuts `str` to `max` characters ending with `marker` when it is longer than `max`.
     */
    fun abbreviate(str: String?, marker: String?, max: Int): String? {
        // With a null or empty marker, `str` is returned without checking its length against
        // `max`.
        if (str.isNullOrEmpty() || marker.isNullOrEmpty()) {
            return str
        }
        // Throws IllegalArgumentException when `max` cannot hold the marker plus one character.
        // This check runs only after the null and empty returns above.
        require(max >= marker.length + 1) { "max value is too small" }
        return if (str.length <= max) {
            str
        } else str.substring(0, max - marker.length) + marker
    }

}
