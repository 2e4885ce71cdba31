/*
 * Stores every release form field, dates and amount included, as a string defaulting to empty.
 */
package com.example.vehical_register

data class ReleaseForm(
    val rtoReceiptNo: String = "",
    val receiptDate: String = "",
    val receiptAmount: String = "",
    val releaseDate: String = "",
    val handoverName: String = "",
    val handoverMobile: String = "",
    val releaseOfficer: String = "",
    val releaseRemarks: String = ""
)
