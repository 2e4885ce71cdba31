/*
 * Pairs a user id with a search term and type.
 */
package com.example.vehical_register.models

data class SearchRequest(
    val user_id: Int,
    val search_term: String,
    val search_type: String
)
