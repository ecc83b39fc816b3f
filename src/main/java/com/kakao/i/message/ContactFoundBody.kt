/*
 * Builds a found-contacts body: digestToCandidateList turns each map entry into a Candidate keyed
 * by its map key, in the map's insertion order. A null contact name becomes an empty string, and
 * hasNumber is true only when pickNumber(field) returns non-null.
 */
package com.kakao.i.message

import com.kakao.i.ext.call.Contact

data class ContactFoundBody(
    val candidates: List<Candidate>
) : DefaultBody() {
    data class Candidate(
        val contactId: String,
        val name: String,
        val hasNumber: Boolean
    ) : DefaultBody() {

        constructor(contactId: String, contact: Contact, field: String?) : this(
            contactId = contactId,
            name = contact.name ?: "",
            hasNumber = contact.pickNumber(field) != null
        )

    }

    companion object {

        fun digestToCandidateList(contacts: LinkedHashMap<String, Contact>, field: String?): List<Candidate> =
            contacts.map { Candidate(it.key, it.value, field) }.toList()

    }
}
