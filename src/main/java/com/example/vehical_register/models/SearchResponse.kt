/*
 * Wraps search data with a status flag and message; data may be null.
 */
package com.example.vehical_register.models

data class SearchResponse(
    val status: Boolean,
    val message: String,
    val data: SearchData?
)
