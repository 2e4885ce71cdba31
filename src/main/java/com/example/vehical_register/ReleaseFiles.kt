/*
 * Groups four optional document Uris, each defaulting to null.
 */
package com.example.vehical_register

import android.net.Uri

data class ReleaseFiles(
    val rto: Uri? = null,
    val rc: Uri? = null,
    val aadhaarFront: Uri? = null,
    val aadhaarBack: Uri? = null
)
