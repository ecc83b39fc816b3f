/*
 * One contact row: name, raw and formatted number, and id.
 */
package app.search.contacts

data class ContactItem(
    val name: String = "",
    val plainPhoneNumb: String,
    val formattedPhoneNumb: String,
    val contactId: String = ""
)
