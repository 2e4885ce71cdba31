/*
 * Holds search results together with the term, type and total count.
 */
package com.example.vehical_register.models

data class SearchData(
    val search_term: String,
    val search_type: String,
    val total: Int,
    val results: List<SearchResult>
)
