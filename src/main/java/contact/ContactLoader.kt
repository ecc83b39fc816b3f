/*
 * Loads device contacts into a map keyed by "c" plus the contact id and delivers it through an Rx
 * Single. When enabled and permitted, the recent call log is read first, keeping the newest time
 * for each number. Each phone number added to a contact then carries its last call time, and the
 * contact is flagged as a recent call. Contact data rows of three MIME kinds (name, organization,
 * phone) are merged row by row into one Contact per id. A null query result or more than 5000
 * contacts ends in an error instead of success.
 */
package contact

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.CallLog
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import androidx.core.content.ContextCompat
import com.kakao.i.ext.call.Contact
import com.kakao.i.ext.call.ContactNotFoundException
import com.kakao.i.ext.call.ContactsSizeLimitExceededException
import com.kakao.i.ext.call.Number
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.Locale

/**
 * 연락처 정보를 읽어들이는 Loader 클래스
 */
object ContactLoader {

    /**
     * A null number passes through as null; otherwise formatting uses the country of the default
     * locale.
     */
    fun formatNumber(number: String?): String? {
        return number?.let {
            PhoneNumberUtils.formatNumber(it, Locale.getDefault().country)
        }
    }

    fun getContacts(context: Context, callLogEnabled: Boolean): Single<HashMap<String, Contact>> {
        // Loading runs synchronously on the subscribing thread each time the Single is subscribed;
        // RxJava routes exceptions thrown inside create to onError.
        return Single.create { emitter -> loadContacts(context, callLogEnabled, emitter) }
    }

    @SuppressLint("MissingPermission")
    private fun queryCallLog(context: Context): Cursor? {
        // LIMIT 100 is appended to the sort clause, so the provider returns at most the 100 newest
        // calls.
        return context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            arrayOf(CallLog.Calls.NUMBER, CallLog.Calls.DATE),
            null,
            null,
            "${CallLog.Calls.DATE} COLLATE LOCALIZED DESC LIMIT 100"
        )
    }

    private fun Cursor.getIntValue(key: String): Int? {
        val index = getColumnIndex(key)
        return getInt(index)
    }

    private fun readRecentCalls(context: Context, callLogEnabled: Boolean): LinkedHashMap<String, Long> {
        val callLog = LinkedHashMap<String, Long>()
        // Both the flag and READ_CALL_LOG are required; otherwise the map stays empty, and every
        // number's call time becomes null.
        if (callLogEnabled && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALL_LOG
            ) == PackageManager.PERMISSION_GRANTED) {
            queryCallLog(context)?.use {
                // The sequence yields the same cursor until moveToNext fails; take(100) caps the
                // walk even if the provider ignores the LIMIT.
                generateSequence { if (it.moveToNext()) it else null }
                    .take(100)
                    .forEach { cursor ->
                        addCallLogEntry(callLog, cursor)
                    }
            }
        }
        return callLog
    }

    private fun loadContacts(
        context: Context,
        callLogEnabled: Boolean,
        emitter: SingleEmitter<HashMap<String, Contact>>
    ) {
        // The call log must exist before the contact rows are read, because fillContact looks
        // numbers up in it.
        val callLog = readRecentCalls(context, callLogEnabled)

        // A null cursor yields a null map; use closes the cursor after all rows are merged.
        val contactsMap: HashMap<String, Contact>? = queryContactData(context)?.use {
            val contacts = HashMap<String, Contact>()
            generateSequence { if (it.moveToNext()) it else null }
                .forEach { cursor -> fillContact(contacts, cursor, callLog) }
            contacts
        }

        when {
            contactsMap == null ->
                emitter.onError(ContactNotFoundException("Contact not found"))
            // The limit counts distinct contact ids, not data rows, so 5001 contacts fail even
            // though all were already read.
            contactsMap.size > 5000 ->
                emitter.onError(ContactsSizeLimitExceededException("Contact's size(${contactsMap.size} exceeds the allowable limit(5000)"))
            else -> emitter.onSuccess(contactsMap)
        }
    }

    private fun fillContact(
        contactsMap: HashMap<String, Contact>,
        cursor: Cursor,
        callLog: HashMap<String, Long>
    ): Unit = with(contactsMap) {
        // Several data rows share one contact id, so contact 42's name, company and phone rows all
        // merge under "c42".
        val id = "c${cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID))}"

        val mimeType = cursor.getStringValue(ContactsContract.Data.MIMETYPE)
        // The first row for an id creates an empty Contact; for single-valued fields, a later row
        // overwrites an earlier one.
        if (this[id] == null) {
            this[id] = Contact()
        }

        when (mimeType) {
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                cursor.getStringValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)?.let {
                    this[id]?.name = it
                }
                cursor.getStringValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)?.let {
                    this[id]?.givenName = it
                }
                cursor.getStringValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)?.let {
                    this[id]?.familyName = it
                }
            }
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                cursor.getStringValue(ContactsContract.CommonDataKinds.Organization.COMPANY)?.let {
                    this[id]?.orgName = it
                }
                cursor.getStringValue(ContactsContract.CommonDataKinds.Organization.TITLE)?.let {
                    this[id]?.orgTitle = it
                }
            }
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                // Numbers are normalized like the call-log keys so lookups match: "+82 10-1234"
                // becomes "+82101234" on both sides.
                cursor.getStringValue(ContactsContract.CommonDataKinds.Phone.NUMBER)?.let { rawNumber ->
                    val number = rawNumber.filterDialDigits()

                    // The phone type picks the target set; any type other than home, work or
                    // mobile goes to otherNumbers.
                    when (cursor.getIntValue(ContactsContract.CommonDataKinds.Phone.TYPE)) {
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> this[id]?.homeNumbers
                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> this[id]?.workNumbers
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> this[id]?.phoneNumbers
                        else -> this[id]?.otherNumbers
                    }?.let { it as MutableSet<Number> }?.add(Number(number, callLog[number]))

                    // A number becomes the default only when both the primary and super-primary
                    // flags are nonzero.
                    val isPrimary = cursor.getIntValue(ContactsContract.Data.IS_PRIMARY)?.let { it != 0 }
                    val isSuperPrimary = cursor.getIntValue(ContactsContract.Data.IS_SUPER_PRIMARY)?.let { it != 0 }
                    if (isPrimary == true && isSuperPrimary == true) {
                        this[id]?.defaultNumber = Number(number)
                    }
                    if (callLog[number] != null) {
                        this[id]?.isRecentCall = true
                    }
                }
                // Starred is read only from phone rows, so a contact without numbers keeps its
                // initial isStarred value.
                cursor.getIntValue(ContactsContract.Data.STARRED)?.let {
                    this[id]?.isStarred = it == 1
                }
            }
        }
    }

    private fun addCallLogEntry(
        map: LinkedHashMap<String, Long>,
        cursor: Cursor
    ) {
        // Call-log numbers are normalized the same way as contact numbers, so the two match as map
        // keys.
        val rawNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER))
        val number = rawNumber.filterDialDigits()
        val dateTime = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE))
        // Rows arrive newest first, so keeping only the first occurrence stores each number's most
        // recent call time.
        if (!map.containsKey(number)) {
            map[number] = dateTime
        }
    }

    private fun queryContactData(context: Context): Cursor? {
        // Rows of all three kinds share this projection; fillContact reads only the columns that
        // belong to a row's MIME type.
        val columns = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
            ContactsContract.CommonDataKinds.Organization.COMPANY,
            ContactsContract.CommonDataKinds.Organization.TITLE,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.Data.STARRED,
            ContactsContract.Data.IS_PRIMARY,
            ContactsContract.Data.IS_SUPER_PRIMARY
        )

        // Bound arguments restrict rows to name, organization and phone data, matching the three
        // branches in fillContact.
        val selection = "${ContactsContract.Data.MIMETYPE} IN (?, ?, ?)"
        val selectionArgs = arrayOf(
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        )

        // No sort order is given, so rows come in the provider's default order and merging does
        // not depend on it.
        return context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            columns,
            selection,
            selectionArgs,
            null
        )
    }

    private fun Cursor.getStringValue(key: String): String? {
        val index = getColumnIndex(key)
        return getString(index)
    }
}
