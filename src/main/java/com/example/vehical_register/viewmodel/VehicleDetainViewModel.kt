/*
 * Runs the network work for detained vehicles: it loads the current user's list and submits add,
 * update and release forms as multipart requests. Results go out through two LiveData streams.
 * Each call reads the user id from shared preferences and stops with a "Session expired" error
 * when the id is zero or below. Picked content URIs are copied into cache files for upload,
 * collected per request, and deleted in both Retrofit callbacks. saveVehicle and releaseVehicle
 * both report through saveState, and clearSaveState puts it back to Idle once the UI has handled a
 * result.
 */
package com.example.vehical_register.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.vehical_register.api.RetrofitClient
import com.example.vehical_register.models.ApiResponse
import com.example.vehical_register.models.UserIdRequest
import com.example.vehical_register.models.VehicleDetain
import com.example.vehical_register.models.VehicleListResponse
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * appContext is used for shared preferences, the content resolver and the cache directory, so it
 * outlives any single screen that observes this model.
 */
class VehicleDetainViewModel(private val appContext: Context) : ViewModel() {

    private val tag = "VehicleDetainVM"

    /**
     * No initial value, so observers receive nothing until loadList first runs.
     */
    private val _listState = MutableLiveData<VehicleListUiState>()
    val listState: LiveData<VehicleListUiState> = _listState

    /**
     * Starts as Idle and is shared by saves and releases, so it holds the outcome of whichever
     * request finished last.
     */
    private val _saveState = MutableLiveData<SaveUiState>(SaveUiState.Idle)
    val saveState: LiveData<SaveUiState> = _saveState

    /**
     * A missing user_id key yields 0, which every caller treats as no session and rejects before
     * sending anything.
     */
    private fun userId(): Int {
        return appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            .getInt("user_id", 0)
    }

    /**
     * A null value becomes an empty text part, so the field is still sent rather than dropped.
     */
    private fun txt(v: String?): RequestBody =
        (v ?: "").toRequestBody("text/plain".toMediaTypeOrNull())

    /**
     * Copy a content:// URI into a real file in the app's cache directory,
     * so OkHttp can stream it.
     *
     * Returns null if the URI cannot be opened or copied.
     */
    private fun uriToFile(uri: Uri, prefix: String = "upload"): File? {
        return try {
            val resolver = appContext.contentResolver

            // Guess extension from the MIME type if possible
            val mime = resolver.getType(uri) ?: "image/jpeg"
            // The first matching substring wins. For example, "image/png" gives png, "image/tiff"
            // matches "tif" and gives tiff, and an unknown URI type falls back to image/jpeg and
            // so to jpg.
            val ext = when {
                mime.contains("png")  -> "png"
                mime.contains("pdf")  -> "pdf"
                mime.contains("bmp")  -> "bmp"
                mime.contains("tif")  -> "tiff"
                else                  -> "jpg"
            }

            // The name joins prefix, current milliseconds and extension, for example
            // vehicle_photo_<millis>.jpg inside cacheDir.
            val temp = File(appContext.cacheDir, "${prefix}_${System.currentTimeMillis()}.$ext")

            // use returns the copied byte count, so the run branch is taken only when the resolver
            // gives no stream. Its return exits uriToFile with null.
            resolver.openInputStream(uri)?.use { input ->
                temp.outputStream().use { output ->
                    input.copyTo(output)
                }
            } ?: run {
                Log.e(tag, "openInputStream null for uri=$uri")
                return null
            }

            Log.d(tag, "uriToFile OK: ${temp.absolutePath} (${temp.length()} bytes)")
            temp
        } catch (e: Exception) {
            Log.e(tag, "uriToFile FAILED: ${e.message}", e)
            null
        }
    }

    /**
     * Publishes Loading, then exactly one Success or Error from the callback.
     */
    fun loadList() {
        val uid = userId()
        if (uid <= 0) {
            _listState.value = VehicleListUiState.Error("Session expired")
            return
        }
        _listState.value = VehicleListUiState.Loading

        RetrofitClient.instance
            .getVehicleDetainList(UserIdRequest(uid))
            .enqueue(object : Callback<VehicleListResponse> {
                override fun onResponse(
                    call: Call<VehicleListResponse>,
                    response: Response<VehicleListResponse>
                ) {
                    val body = response.body()
                    Log.d(tag, "list HTTP ${response.code()}  body=$body")
                    // Success needs HTTP 2xx, a parsed body, status true and non-null data. For
                    // example, a 200 with status false and message "No records" becomes Error("No
                    // records").
                    if (response.isSuccessful && body != null && body.status && body.data != null) {
                        _listState.value = VehicleListUiState.Success(body.data)
                    } else {
                        // For a non-2xx response Retrofit leaves body() null, so the message falls
                        // back to "Failed to load".
                        _listState.value = VehicleListUiState.Error(body?.message ?: "Failed to load")
                    }
                }

                override fun onFailure(call: Call<VehicleListResponse>, t: Throwable) {
                    Log.e(tag, "list onFailure", t)
                    // Called for transport or conversion failures, where there is no server
                    // message to show.
                    _listState.value = VehicleListUiState.Error("Network: ${t.message}")
                }
            })
    }

    /**
     * isUpdate only picks the action text, "update" or "add". vdwdId and existingPhoto are sent in
     * both cases.
     */
    fun saveVehicle(
        isUpdate: Boolean,
        vdwdId: Int,
        existingPhoto: String?,
        mvactRegNo: String,
        vehicleType: String,
        mvactRegDate: String,
        rtoRegNo: String,
        chassisNo: String,
        engineNo: String,
        vehicleColor: String,
        riderName: String,
        riderAddress: String,
        riderMobile: String,
        ownerName: String,
        ownerAddress: String,
        ownerMobile: String,
        officerName: String,
        remarks: String,
        photoUri: Uri?
    ) {
        // The session check comes before Loading, so an expired session never shows a spinner.
        val uid = userId()
        if (uid <= 0) {
            _saveState.value = SaveUiState.Error("Session expired")
            return
        }
        _saveState.value = SaveUiState.Loading

        // ── Convert photo URI → real file ─────────────────────────────────
        var photoPart: MultipartBody.Part? = null
        // Cache copies made for this request; deleted once it has finished either way.
        val copies = mutableListOf<File>()
        if (photoUri != null) {
            // The copy is registered before it is used, so the callbacks can delete it whatever
            // the outcome.
            val photoFile = uriToFile(photoUri, "vehicle_photo")?.also(copies::add)
            if (photoFile != null) {
                val body = photoFile.asRequestBody("image/*".toMediaTypeOrNull())
                photoPart = MultipartBody.Part.createFormData(
                    "vehicle_photo", photoFile.name, body
                )
            } else {
                // A failed copy does not abort the save; vehicle_photo is left out and
                // existing_photo is still sent.
                Log.w(tag, "photo conversion failed — saving without photo")
            }
        }

        // The photo copy has already happened synchronously on the calling thread; only the HTTP
        // call is asynchronous.
        RetrofitClient.instance.saveVehicleDetain(
            action             = txt(if (isUpdate) "update" else "add"),
            userId             = txt(uid.toString()),
            vdwdId             = txt(vdwdId.toString()),  // never blank
            existingPhoto      = txt(existingPhoto ?: ""),
            mvactRegNo         = txt(mvactRegNo),
            vehicleType        = txt(vehicleType),
            mvactRegDate       = txt(mvactRegDate),
            rtoRegNo           = txt(rtoRegNo),
            chassisNo          = txt(chassisNo),
            engineNo           = txt(engineNo),
            vehicleColor       = txt(vehicleColor),
            riderName             = txt(riderName),
            riderAddress          = txt(riderAddress),
            riderMobile           = txt(riderMobile),
            ownerName          = txt(ownerName),
            ownerAddress       = txt(ownerAddress),
            ownerMobile        = txt(ownerMobile),
            officerName        = txt(officerName),
            remarks            = txt(remarks),
            vehiclePhoto       = photoPart
        ).enqueue(object : Callback<ApiResponse<VehicleDetain>> {
            override fun onResponse(
                call: Call<ApiResponse<VehicleDetain>>,
                response: Response<ApiResponse<VehicleDetain>>
            ) {
                // By the time a callback runs, OkHttp has finished reading the request body, so
                // deleting the copies here cannot cut an upload short.
                copies.forEach { it.delete() }
                Log.d(tag, "save HTTP ${response.code()}  body=${response.body()}")
                val body = response.body()
                // Unlike the list, a save counts as successful without any data in the body;
                // status true is enough.
                if (response.isSuccessful && body != null && body.status) {
                    _saveState.value = SaveUiState.Success(body.message)
                } else {
                    _saveState.value = SaveUiState.Error(body?.message ?: "Save failed")
                }
            }

            override fun onFailure(call: Call<ApiResponse<VehicleDetain>>, t: Throwable) {
                copies.forEach { it.delete() }
                Log.e(tag, "save onFailure", t)
                _saveState.value = SaveUiState.Error("Network: ${t.message}")
            }
        })
    }

    /**
     * Each of the four attachments is optional. A null URI or a failed copy drops only that part
     * and still sends the release.
     */
    fun releaseVehicle(
        vdwdId: Int,
        rtoReceiptNo: String,
        receiptDate: String,
        receiptAmount: String,
        releaseDate: String,
        handoverName: String,
        handoverMobile: String,
        releaseOfficer: String,
        releaseRemarks: String,
        rtoReceiptFile: Uri?,
        rcFile: Uri?,
        aadhaarFrontFile: Uri?,
        aadhaarBackFile: Uri?
    ) {
        val uid = userId()
        if (uid <= 0) {
            _saveState.value = SaveUiState.Error("Session expired")
            return
        }
        _saveState.value = SaveUiState.Loading
        // releasePart fills this list while the call arguments are evaluated, before enqueue, so
        // the callbacks see every copy made.
        val copies = mutableListOf<File>()

        RetrofitClient.instance.releaseVehicle(
            userId                      = txt(uid.toString()),
            vdwdId                      = txt(vdwdId.toString()),
            rtoReceiptNo                = txt(rtoReceiptNo),
            receiptDate                 = txt(receiptDate),
            receiptAmount               = txt(receiptAmount),
            releaseDate                 = txt(releaseDate),
            handoverName                = txt(handoverName),
            handoverMobile              = txt(handoverMobile),
            releaseOfficer              = txt(releaseOfficer),
            releaseRemarks              = txt(releaseRemarks),
            rtoReceiptAttach            = releasePart(rtoReceiptFile, "rto_receipt_attach", "rto", copies),
            rcAttach                    = releasePart(rcFile, "rc_attach", "rc", copies),
            aadhaarFront                = releasePart(aadhaarFrontFile, "aadhaar_attach_front", "aad_front", copies),
            aadhaarBack                 = releasePart(aadhaarBackFile, "aadhaar_attach_back", "aad_back", copies)
        ).enqueue(object : Callback<ApiResponse<VehicleDetain>> {
            override fun onResponse(
                call: Call<ApiResponse<VehicleDetain>>,
                response: Response<ApiResponse<VehicleDetain>>
            ) {
                copies.forEach { it.delete() }
                Log.d(tag, "release HTTP ${response.code()} body=${response.body()}")
                val body = response.body()
                if (response.isSuccessful && body != null && body.status) {
                    _saveState.value = SaveUiState.Success(body.message)
                } else {
                    _saveState.value = SaveUiState.Error(body?.message ?: "Release failed")
                }
            }

            override fun onFailure(call: Call<ApiResponse<VehicleDetain>>, t: Throwable) {
                // Cleanup runs on failure too; otherwise each failed release would leave its
                // attachment copies in the cache.
                copies.forEach { it.delete() }
                Log.e(tag, "release onFailure", t)
                _saveState.value = SaveUiState.Error("Network: ${t.message}")
            }
        })
    }

    /** Convert an optional URI to a multipart part; null URI → null part. */
    private fun releasePart(uri: Uri?, fieldName: String, prefix: String, copies: MutableList<File>): MultipartBody.Part? {
        // The file joins copies only when the copy succeeded, so the list never holds paths that
        // were not created.
        if (uri == null) return null
        val file = uriToFile(uri, prefix)?.also(copies::add) ?: return null
        val body = file.asRequestBody("image/*".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(fieldName, file.name, body)
    }

    /**
     * LiveData hands its latest value to new observers, so without this reset a finished Success
     * or Error would be handled again, for example after a screen rotation.
     */
    fun clearSaveState() {
        _saveState.value = SaveUiState.Idle
    }
}
