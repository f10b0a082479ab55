/*
 * Wraps the Android contacts provider: it reads phone rows page by page under number-pattern
 * selections, deletes phone rows or whole contacts, inserts contacts (optionally marked as
 * dual-number), and looks up display names by number. Each public suspend method returns a
 * CustomPair of a ResultCode and a body, and most run their provider calls inside
 * ResultCode.setRunCatching so that a thrown exception ends up as the returned code. Rows read
 * from the provider become Item objects. These are passed through ContactGroupingUtil's
 * getGroupingMap and changeContactType to fill the Contact list that is returned. Inserting a
 * contact works in two steps: the raw contact id is parsed from the batch result uri, then the
 * phone table is scanned again for a row with that id.
 */
package lgt.call.repository.webevent

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.res.Resources
import android.net.Uri
import android.provider.ContactsContract
import java.net.URISyntaxException
import javax.inject.Inject
import javax.inject.Singleton
import lgt.call.R
import lgt.call.data.CustomPair
import lgt.call.data.dual.AddContactParam
import lgt.call.data.dual.AddContactResult
import lgt.call.data.dual.Contact
import lgt.call.data.dual.Contacts
import lgt.call.data.dual.DeleteContactResult
import lgt.call.data.dual.Item
import lgt.call.data.result.ContactList
import lgt.call.enums.ContactType
import lgt.call.enums.ResultCode
import lgt.call.util.ContactGroupingUtil
import lgt.call.util.LogUtil

@Singleton
class CallRepository @Inject constructor(
    val resolver: ContentResolver,
    private val contextResources: Resources
) {

    /**
     * Appended to the number of a dual-number contact to tell it apart from the original number.
     * */
    private val charAddedWhenDualNumber = '#'

    /**
     * Both type and startIndex are required, but count may be null for an unbounded page.
     * ContactType.fromId picks one of three selections, all of which share COMMON_SELECTION, so
     * the three cases differ only in how a trailing '#' on the number is treated.
     */
    suspend fun getContacts(
        type: String?, count :String?, startIndex : String?
    ): CustomPair<ResultCode, Any?> {
        if(type == null) return CustomPair(ResultCode.NO_PARAMETER, null)
        // startIndex becomes the offset in the LIMIT clause, so the query cannot be built without
        // it.
        if(startIndex == null) return CustomPair(ResultCode.NO_PARAMETER, null)
        when(ContactType.fromId(type)){
            ContactType.ALL ->{
                return getContact(COMMON_SELECTION, count, startIndex)
            }
            ContactType.ORIGIN ->{
                return getContact(ORIGIN_SELECTION, count, startIndex)
            }
            ContactType.DUAL ->{
                return getContact(DUAL_SELECTION, count, startIndex)
            }
        }
    }

    /**
     * Runs two queries with the same selection and ordering: one limited to the requested page and
     * one unlimited, used only for its row count. The body is Contacts(total matching rows,
     * grouped page). A non-numeric paging value or a provider error is thrown inside the
     * setRunCatching block, and whatever items were read before that point are still grouped and
     * returned with the resulting code.
     */
    private suspend fun getContact(selection: String, count : String?, startIndex : String?): CustomPair<ResultCode, Any?>{

        // Both are declared outside the block so they stay in scope for the grouping and the
        // return that run after it, whatever the block's outcome.
        val itemList = ArrayList<Item>()
        var contactCount: Int = 0
        val resultCode = ResultCode.setRunCatching {
            val contactsURI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone._ID
            )

            // paging values are parsed as numbers so they cannot alter the query
            var slimit = " LIMIT ${startIndex?.toLong()}"
            val tmpCount = count?.toLong()
            // SQLite reads "LIMIT a , b" as offset a and row count b. For example, startIndex "20"
            // and count "10" give " LIMIT 20 , 10 ", which is rows 21 to 30. A null count uses
            // Int.MAX_VALUE, meaning every row after the offset.
            slimit += if(count == null) " , ${Int.MAX_VALUE} " else " , $tmpCount "
            //  sort by first character: symbols, Hangul syllables, Hangul jamo, Latin letters, digits, others; then by name
            val order = """
                    CASE 
                        WHEN SUBSTR(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 1, 1) GLOB '[^0-9A-Za-z가-힣ㄱ-ㅎ]' THEN 0 
                        WHEN SUBSTR(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 1, 1) GLOB '[가-힣]*' THEN 1
                        WHEN SUBSTR(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 1, 1) GLOB '[ㄱ-ㅎ]*' THEN 2
                        WHEN SUBSTR(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 1, 1) GLOB '[A-Za-z]*' THEN 3
                        WHEN SUBSTR(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 1, 1) GLOB '[0-9]*' THEN 4
                        ELSE 5 END, ${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}""" + slimit

            // The LIMIT text is appended to the sortOrder argument, because this query call has no
            // separate paging argument. As a result, the cursor holds only the requested page.
            val cursor = resolver.query(contactsURI, projection, selection, null, order)
            // This query has no LIMIT, so its count is the total number of matches. For example,
            // 135 matching rows paged 10 at a time still report 135.
            val totalCountCursor = resolver.query(contactsURI, projection, selection, null, """
                    CASE 
                        WHEN SUBSTR(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 1, 1) GLOB '[^0-9A-Za-z가-힣ㄱ-ㅎ]' THEN 0 
                        WHEN SUBSTR(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 1, 1) GLOB '[가-힣]*' THEN 1
                        WHEN SUBSTR(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 1, 1) GLOB '[ㄱ-ㅎ]*' THEN 2
                        WHEN SUBSTR(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 1, 1) GLOB '[A-Za-z]*' THEN 3
                        WHEN SUBSTR(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, 1, 1) GLOB '[0-9]*' THEN 4
                        ELSE 5 END, ${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}""")
            // A null cursor counts as zero matches.
            contactCount = totalCountCursor?.count ?: 0
            LogUtil.d(2, msg = "contact! cursor count : ${totalCountCursor?.count.toString()}")
            cursor?.apply {
                // An empty cursor adds no items, and the method still returns a Contacts with an
                // empty list.
                if(moveToFirst()){
                    do {
                        val uniqueId = getColumnIndex(projection[0])
                        val contactName = getColumnIndex(projection[1])
                        val contactNumber = getColumnIndex(projection[2])
                        val contactType = getColumnIndex(projection[3])
                        val contactIdx = getColumnIndex(projection[4])

                        val uniqueId_ = getString(uniqueId)
                        val contactName_ = getString(contactName)
                        // Hyphens are stripped from the number, so "010-1234-5678" is stored as
                        // "01012345678".
                        val contactNumber_ = getString(contactNumber).deleteBar()
                        // A null TYPE becomes an empty string. The other columns are passed to
                        // Item as read.
                        val contactType_ = getString(contactType) ?: ""
                        val contactIdx_ = getString(contactIdx)
                        itemList.add(Item( uniqueId_, contactName_, contactNumber_, contactType_, contactIdx_))
                        // The loop advances first and then tests isAfterLast, so it ends right
                        // after the last row.
                        moveToNext()
                    }while (!isAfterLast)
                }
            }
            // The cursors are closed only when the block reaches this point. An exception thrown
            // earlier skips these calls.
            cursor?.close()
            totalCountCursor?.close()

        }

        // Grouping runs after the block, so it also processes a partial list if the query failed
        // midway.
        val groupingMap = ContactGroupingUtil.run { itemList.getGroupingMap() }
        LogUtil.d(2, msg = "getContacts getGroupingMap:$groupingMap ")
        val contactList = ArrayList<Contact>()
        // contactList starts empty, and whatever changeContactType leaves in it is the list
        // returned.
        ContactGroupingUtil.run { contactList.changeContactType(groupingMap) }
        LogUtil.d(2, msg = "contact! size ${itemList.size} ")
        // contactCount is the unpaged total, not the size of this page.
        return CustomPair(resultCode, Contacts(contactCount ,contactList))
    }

    /**
     * Each item is deleted on its own and sorted into the success or failed list. If a deletion
     * throws, the loop stops: items already handled keep their place, and later items appear in
     * neither list.
     */
    suspend fun deleteContacts(
        itemList: List<Item>
    ):CustomPair<ResultCode, Any?>{
        LogUtil.e(2, msg = "deleteContacts item list: $itemList")
        val failedItemList = ArrayList<Item>()
        val successItemList = ArrayList<Item>()
        val resultCode = ResultCode.setRunCatching {
            for (item in itemList){
                if(deleteContact(item)){
                    successItemList.add(item)
                }else{
                    failedItemList.add(item)
                }
            }
        }

        return CustomPair(resultCode, DeleteContactResult(successItemList, failedItemList))
    }

    /**
     * Scans every phone row. Column 0 (the data row _ID) goes into contactId, and column 1
     * (CONTACT_ID) goes into rawContactId. The scan does not stop at the first match, so every row
     * whose column 0 equals the item's uniqueKey is processed.
     */
    private fun deleteContact(item: Item):Boolean{
        LogUtil.e(2, msg = "deleteContact item : $item ")
        var isSuccess = false
        val contactsURI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val projection = arrayOf(
            ContactsContract.Data._ID,
            ContactsContract.Data.CONTACT_ID
        )

        val cursor = resolver.query(contactsURI, projection, null, null, null)
        cursor?.apply {
            while (moveToNext()){
                val contactId = getLong(0)
                val rawContactId = getLong(1)
                // toLong throws on a non-numeric uniqueKey, and the exception propagates to the
                // loop in deleteContacts.
                if(contactId == item.uniqueKey.toLong()){
                    // Counts the phone rows that share this CONTACT_ID. The use block closes that
                    // cursor, and a null cursor counts as 0.
                    val phoneRowCount = resolver.query(contactsURI, projection, "${ContactsContract.Data.CONTACT_ID} = ?", arrayOf(rawContactId.toString()), null)?.use { it.count } ?: 0
                    // For example, a contact with two numbers loses only the matched data row,
                    // while a contact with one number is removed entirely.
                    if(phoneRowCount > 1){
                        // more than one phone row: delete only this data row
                        val deleteNumbersWhere = "${ContactsContract.Data._ID} = ?"
                        // The bound id is the data row _ID taken from column 0.
                        val deleteNumbersParams = arrayOf(contactId.toString())
                        val rowsDeleted = resolver.delete(ContactsContract.Data.CONTENT_URI, deleteNumbersWhere, deleteNumbersParams)
                        if(rowsDeleted > 0) isSuccess = true
                    }else{
                        // otherwise delete the whole contact
                        val uri = android.provider.ContactsContract.Contacts.CONTENT_URI
                        // The id from column 1 is appended to the contacts uri, giving a path
                        // ending in that id, for example "/contacts/42".
                        val rawContactUri = ContentUris.withAppendedId(uri, rawContactId)

                        val rowsDeleted = resolver.delete(rawContactUri, null, null)
                        // isSuccess becomes true if any delete affects at least one row, and later
                        // matches never reset it.
                        if(rowsDeleted > 0) isSuccess = true
                    }
                }
            }
        }
        cursor?.close()

        return isSuccess
    }

    /**
     * A null list fails at once. Items are added in order, and the first permission error or other
     * non-success return stops the loop, while contacts already inserted stay in the provider. If
     * the list is empty, the method returns SUCCESS with a null body.
     */
    suspend fun addContacts(contactList: List<AddContactParam>?, isDualNumber : Boolean):CustomPair<ResultCode, Any?>{
        val existItemList =  arrayListOf<Item>()
        var addContactResult : AddContactResult? = null
        if(contactList == null) return CustomPair(ResultCode.FAIL, null)
        for (item in contactList){
            val result = addContact(isDualNumber, item.name, item.phoneNumber, item.type ?: "2")
            // Only PERMISSION_ERROR keeps its own code. Every other non-success code is reported
            // as FAIL.
            if(result.resultCode == ResultCode.PERMISSION_ERROR) return CustomPair(ResultCode.PERMISSION_ERROR, null)
            if(result.resultCode == ResultCode.FAIL) return CustomPair(ResultCode.FAIL, null)
            if(!result.resultCode.isSuccess) return CustomPair(ResultCode.FAIL, null)
            // A null body, which means no phone row matched the new raw contact id, adds nothing
            // to the list.
            if(result.resultBody is Item?){
                result.resultBody?.let { existItemList.add(it) }
            }
            // The grouping is rebuilt from all items collected so far, so the value left after the
            // last iteration covers every added item.
            val groupingMap = ContactGroupingUtil.run { existItemList.getGroupingMap() }
            val contactList = ArrayList<Contact>()
            ContactGroupingUtil.run { contactList.changeContactType(groupingMap) }
            addContactResult = AddContactResult(contactList)
        }

        return CustomPair(ResultCode.SUCCESS, addContactResult)
    }

    /**
     * Inserts a raw contact with no account, plus a name row and a phone row that both take their
     * RAW_CONTACT_ID from the first operation's result. Because all three go through one
     * applyBatch call, they are applied together. The inserted row is then read back through
     * resultAfterAdded.
     */
    private suspend fun addContact(isDualNumber : Boolean, name : String?, phoneNumber : String, type : String?):CustomPair<ResultCode, Any?>{
        var resultItem : Item? = null
        LogUtil.d(2, msg = "addContact : $name : $phoneNumber")
        val ops = arrayListOf<ContentProviderOperation>()
        // Every '#' in the input is replaced with a space. For example, "0101234#" becomes
        // "0101234 ", and the dual branch then turns it into "0101234 #".
        val slicedPhoneNumber = phoneNumber.replace(charAddedWhenDualNumber, ' ', false)
        // For a dual number, the name gets a suffix from the string resources. A null name is
        // concatenated as the text "null" followed by that suffix.
        val addedName = if(isDualNumber){
            name + contextResources.getString(R.string.dual_number_added_name)
        } else {
            name
        }
        val addedPhoneNumber = if(isDualNumber){
            slicedPhoneNumber + charAddedWhenDualNumber
        }else{
            slicedPhoneNumber
        }
        val resultCode = ResultCode.setRunCatching {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build())
            // The back reference to index 0 fills RAW_CONTACT_ID with the id of the raw contact
            // created by the first operation.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, addedName).build())
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, addedPhoneNumber)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type).build())
            val results = resolver.applyBatch(ContactsContract.AUTHORITY, ops)
            // results[0] belongs to the raw contact insert. getId throws if its uri has no
            // "raw_contacts/" segment, which ends the block before any read-back.
            val id = results[0].uri.toString().getId()

            // The new id is matched against the RAW_CONTACT_ID column of the phone rows. If no row
            // matches, resultItem stays null.
            resultItem = resultAfterAdded(id)

            LogUtil.d(2, msg = "addContact : ${resultItem.toString()}")
            ops.clear()

        }

        return CustomPair(resultCode, resultItem)
    }

    /**
     * Scans every phone row for one whose RAW_CONTACT_ID equals inputId. The ResultCode from
     * setRunCatching is discarded, so a failed query also returns null.
     */
    private suspend fun resultAfterAdded(inputId : String): Item? {

        var addedItem : Item? = null
        ResultCode.setRunCatching {
            val contactsURI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID
            )
            val cursor = resolver.query(contactsURI, projection, null, null, null)
            cursor?.apply {
                if(moveToFirst()){
                    do {
                        val uniqueId = getColumnIndex(projection[0])
                        val contactName = getColumnIndex(projection[1])
                        val contactNumber = getColumnIndex(projection[2])
                        val contactType = getColumnIndex(projection[3])
                        val contactIdx = getColumnIndex(projection[4])
                        val rawContactIdx = getColumnIndex(projection[5])

                        val uniqueId_ = getString(uniqueId)
                        val contactName_ = getString(contactName)
                        val contactNumber_ = getString(contactNumber).deleteBar()
                        val contactType_ = getString(contactType) ?: ""
                        val contactIdx_ = getString(contactIdx)
                        // The scan stops at the first row whose raw contact id equals inputId.
                        if(getString(rawContactIdx) == inputId){
                            addedItem = Item( uniqueId_, contactName_, contactNumber_, contactType_, contactIdx_)
                            // break leaves the do-while at once, skipping the isAfterLast test.
                            break
                        }else{
                            moveToNext()
                        }
                    }while (!isAfterLast)
                }
            }
            cursor?.close()

        }

        return addedItem
    }

    /**
     * Returns one ContactList per input number, in input order. If a lookup throws, the loop stops
     * and the partial list is returned with the resulting code.
     */
    suspend fun getLookUpByNumberList(numberList : List<String>): CustomPair<ResultCode, Any?> {
        val resultList = ArrayList<ContactList>()
        val resultCode = ResultCode.setRunCatching {
            for(number in numberList){
                val contactItem = getLookUpByNumber(number)
                resultList.add(contactItem)
            }
        }

        return CustomPair(resultCode, resultList)
    }

    /**
     * Queries PhoneLookup for the number and keeps only rows whose hyphen-stripped number equals
     * the input exactly. Among those rows, the last one with a new ContactHash hash sets the name.
     * With no match, the number itself fills both fields of the returned ContactList.
     */
    private fun getLookUpByNumber(number: String): ContactList {

        val resultItemHashList = arrayListOf<Int>()
        var resultItem : ContactList? = null
        // Uri.encode turns the number into a single escaped path segment, so characters such as
        // '#' or '+' remain part of the number instead of being read as uri syntax.
        val phoneLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        val phoneLookupProjection = arrayOf( ContactsContract.PhoneLookup.CONTACT_ID,
            ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.TYPE)
        val cursor = resolver.query(phoneLookupUri, phoneLookupProjection, null, null, null)

        cursor?.apply {

            while (moveToNext()){
                val uniqueId = getString(0)
                val contactNumber = getString(1)
                val slicedContactNumber = contactNumber.deleteBar()
                val contactName = getString(2)
                val contactType = getString(3)
                val contactItem = ContactHash(uniqueId, contactName, slicedContactNumber)
                // The hash list only skips rows whose ContactHash hash has already been seen. Each
                // new match overwrites resultItem, so the name comes from the last such row.
                if(slicedContactNumber == number && !resultItemHashList.contains(contactItem.hashCode())){
                    resultItemHashList.add(contactItem.hashCode())
                    resultItem = ContactList(contactName, number)
                    LogUtil.d(2, msg = "lookUpByNumber : number = $slicedContactNumber , name = $contactName , type = $contactType ")
                }
            }

        }
        cursor?.close()
        return resultItem ?: ContactList(number, number)
    }

    private fun String.getId(): String{
        if(!this.contains("raw_contacts/")){
            throw URISyntaxException(this, "result uri is null")
        }
        return this.substring(this.indexOf("raw_contacts/") + 13 )
    }

    /**
     * Removes every hyphen, so "02-123-4567" becomes "021234567".
     */
    private fun String.deleteBar(): String{
        return this.replace("-","")
    }

    companion object{

        /**
         * data1 holds the number on phone rows. The length test runs on the hyphen-stripped
         * number, so "010-1234-5678" counts as 11 characters and passes. The prefix tests run on
         * the raw text.
         */
        const val COMMON_SELECTION = "LENGTH(CAST(REPLACE(data1, '-', '') AS TEXT)) BETWEEN 7 AND 14 AND data1 NOT LIKE '11%' AND data1 NOT LIKE '00%' AND data1 NOT LIKE '15%' AND data1 NOT LIKE '16%' AND data1 NOT LIKE '050%' AND data1 NOT LIKE '080%'"
        /**
         * DUAL_SELECTION matches numbers ending in '#', the marker that addContact appends for
         * dual numbers, and ORIGIN_SELECTION matches the rest of COMMON_SELECTION.
         */
        const val DUAL_SELECTION = "$COMMON_SELECTION AND data1 LIKE'%#'"
        const val ORIGIN_SELECTION = "$COMMON_SELECTION AND data1 NOT LIKE'%#'"
    }
}
