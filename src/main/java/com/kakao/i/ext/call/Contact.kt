/*
 * Holds a person's names and phone numbers, grouped into handheld, home, office and other sets,
 * and chooses one number to dial. pickNumber caches its first non-null choice, so later calls
 * return that number whatever field they pass. toStringForSimilar joins the five name fields with
 * pipes.
 */
package com.kakao.i.ext.call

import androidx.annotation.Keep
import contact.replacePipesWithSpaces

@Keep
class Contact {

    var name: String? = null
    var givenName: String? = null
    var familyName: String? = null
    var orgName: String? = null
    var orgTitle: String? = null

    var phoneNumbers: Set<Number> = mutableSetOf()
    var homeNumbers: Set<Number> = mutableSetOf()
    var workNumbers: Set<Number> = mutableSetOf()
    var otherNumbers: Set<Number> = mutableSetOf()

    var defaultNumber: Number? = null

    var isStarred: Boolean? = null
    var isRecentCall: Boolean = false

    /**
     * Set by pickNumber only when pick returns non-null, so a null result is recomputed on the
     * next call.
     */
    private var pickedNumber: String? = null

    private fun getFieldNumbers(field: String): List<Number> {
        // Any field other than office, handheld or home maps to otherNumbers.
        return when (field) {
            "office" -> workNumbers
            "handheld" -> phoneNumbers
            "home" -> homeNumbers
            else -> otherNumbers
        }.toList()
    }

    private fun getNumberList(field: String?): List<Number> {
        // A null or empty field merges all four sets, handheld numbers first.
        return if (field.isNullOrEmpty()) {
            arrayListOf<Number>().apply {
                addAll(phoneNumbers)
                addAll(homeNumbers)
                addAll(workNumbers)
                addAll(otherNumbers)
            }
        } else {
            getFieldNumbers(field)
        }
    }

    private fun pick(contact: Contact, field: String?): String? {
        val filteredNumbers = contact.getNumberList(field)

        // A single candidate wins outright, even over defaultNumber.
        if (filteredNumbers.size == 1) return filteredNumbers[0].number

        // Otherwise defaultNumber wins whenever it is set, even if it is not in the filtered list.
        contact.defaultNumber?.number?.let {
            return it
        }

        // As a fallback, the latest recentDate wins; null dates sort last, and an empty list
        // yields null.
        return filteredNumbers.sortedByDescending { it.recentDate }
            .getOrNull(0)?.number
    }

    fun pickNumber(field: String?): String? {
        return pickedNumber ?: pick(this, field).also { pickedNumber = it }
    }

    override fun toString(): String {
        return "Contact(name=$name, givenName=$givenName, familyName=$familyName, orgName=$orgName, orgTitle=$orgTitle, phoneNumbers=$phoneNumbers, homeNumbers=$homeNumbers, workNumbers=$workNumbers, otherNumbers=$otherNumbers, defaultNumber=$defaultNumber, isStarred=$isStarred, isRecentCall=$isRecentCall, pickedNumber=$pickedNumber)"
    }

    fun toStringForSimilar(): StringBuilder {
        return StringBuilder().apply {
            // The pipe is the separator, so each value goes through replacePipesWithSpaces first,
            // and null fields become empty slots.
            append(name?.let { it.replacePipesWithSpaces() } ?: "").append("|")
            append(givenName?.let { it.replacePipesWithSpaces() } ?: "").append("|")
            append(familyName?.let { it.replacePipesWithSpaces() } ?: "").append("|")
            append(orgName?.let { it.replacePipesWithSpaces() } ?: "").append("|")
            append(orgTitle?.let { it.replacePipesWithSpaces() } ?: "")
        }
    }

    companion object {
        const val PREFIX = "c"
    }
}
