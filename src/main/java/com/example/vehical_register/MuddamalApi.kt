/*
 * Fetches a muddamal record by token with an HTTP GET on the IO dispatcher, and turns network,
 * parse or server-reported failures into a failed Result instead of throwing.
 */
package com.example.vehical_register

import android.net.Uri

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

object MuddamalApi {

    /**
     * Read once when the object initialises, and a system property with this name overrides the
     * built-in default.
     */
    private val BASE = System.getProperty("vehicle_register.muddamal_base", "https://registry-service.example/vehicle_register")

    /** Fetches the muddamal record for a token. Returns the `data` JSONObject on success. */
    suspend fun fetchByToken(token: String): Result<JSONObject> = withContext(Dispatchers.IO) {
        runCatching {
            // Encoding the token keeps characters like & or spaces from breaking the query string.
            val url = URL("$BASE/api/api_muddamal_by_token.php?token=${Uri.encode(token)}")
            val conn = (url.openConnection() as HttpURLConnection).apply {
                connectTimeout = 15000
                readTimeout    = 15000
                requestMethod  = "GET"
            }
            val code = conn.responseCode
            // Non-2xx replies are read from the error stream, so a JSON error body still reaches
            // the success check.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream.bufferedReader().use { it.readText() }
            conn.disconnect()

            val root = JSONObject(text)
            // A missing or false success flag fails the Result with the server's message, or with
            // "Vehicle not found" when none is given.
            if (!root.optBoolean("success")) {
                error(root.optString("message", "Vehicle not found"))
            }
            root.getJSONObject("data")
        }
    }
}
