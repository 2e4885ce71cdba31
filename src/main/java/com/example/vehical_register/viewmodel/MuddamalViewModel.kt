/*
 * Drives the screens that list, add, edit, release and delete muddamal vehicle records by calling
 * the server through RetrofitClient and publishing results as LiveData. Every public action first
 * reads the logged-in user id from shared preferences and stops with a "Session expired" error
 * when it is zero or below, before any network call. The list result goes to listState. Save,
 * release and delete all report into the single saveState, moving through Idle, Loading and then
 * Success or Error, so a screen must call clearSaveState after handling a result. Save and release
 * copy the chosen attachments into cache files, upload them as multipart parts and delete those
 * copies once the call finishes.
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
import com.example.vehical_register.models.DeleteMuddamalRequest
import com.example.vehical_register.models.MuddamalListResponse
import com.example.vehical_register.models.MuddamalVehicle
import com.example.vehical_register.models.UserIdRequest

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MuddamalViewModel(private val appContext: Context) : ViewModel() {
    private val tag = "MuddamalVM"

    /**
     * Has no value until loadList runs.
     */
    private val _listState = MutableLiveData<MuddamalListUiState>()
    val listState: LiveData<MuddamalListUiState> = _listState

    /**
     * Starts at Idle, and is shared by save, release and delete, so a Success or Error does not say
     * which operation produced it. Only clearSaveState puts it back to Idle.
     */
    private val _saveState = MutableLiveData<MuddamalSaveUiState>(MuddamalSaveUiState.Idle)
    val saveState: LiveData<MuddamalSaveUiState> = _saveState

    /**
     * Returns 0 when no user id has been stored, and every caller treats that as a missing session
     * through its uid <= 0 check.
     */
    private fun userId(): Int {
        val prefs = appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        return prefs.getInt("user_id", 0)
    }

    // Plain-text multipart field; null becomes an empty string
    private fun txt(v: String?): RequestBody =
        (v ?: "").toRequestBody("text/plain".toMediaTypeOrNull())

    // Copies the content behind the URI into a temp file in the cache dir, or null on failure
    private fun uriToFile(uri: Uri, prefix: String): java.io.File? {
        return try {
            val cr = appContext.contentResolver
            // A null MIME type falls back to image/jpeg, so the extension becomes jpg. The checks
            // run in order on substrings: "image/tiff" matches "tif" and gets tiff,
            // "application/pdf" gets pdf, and an unlisted type such as image/webp gets jpg.
            val mime = cr.getType(uri) ?: "image/jpeg"
            val ext = when {
                mime.contains("png") -> "png"
                mime.contains("pdf") -> "pdf"
                mime.contains("bmp") -> "bmp"
                mime.contains("tif") -> "tiff"
                else -> "jpg"
            }
            // createTempFile gives every copy its own name, so attachments copied within one
            // millisecond stay apart.
            val tmp = java.io.File.createTempFile("${prefix}_", ".$ext", appContext.cacheDir)
            // openInputStream can return null, and the elvis then returns null from the whole
            // function, so the caller treats it like a failed copy. use closes both streams even
            // if copyTo throws.
            cr.openInputStream(uri)?.use { input ->
                tmp.outputStream().use { out -> input.copyTo(out) }
            } ?: return null
            tmp
        } catch (e: Exception) {
            Log.e(tag, "uriToFile failed: ${e.message}", e)
            null
        }
    }

    fun loadList() {
        val uid = userId()
        // Without a valid user the list is not requested, and listState goes straight to Error
        // without passing through Loading.
        if (uid <= 0) {
            _listState.value = MuddamalListUiState.Error("Session expired")
            return
        }
        // Loading is set synchronously before enqueue, so observers see it before any callback
        // result.
        _listState.value = MuddamalListUiState.Loading
        RetrofitClient.instance
            .getMuddamalList(UserIdRequest(uid))
            .enqueue(object : Callback<MuddamalListResponse> {
                override fun onResponse(
                    call: Call<MuddamalListResponse>,
                    response: Response<MuddamalListResponse>
                ) {
                    Log.d(tag, "list HTTP ${response.code()} body=${response.body()}")
                    val body = response.body()
                    // Success needs all four conditions: a 2xx code, a parsed body, status true
                    // and non-null data. A 2xx reply with status false, or a non-2xx reply whose
                    // body() is null, falls to Error. The server message is used when a body
                    // exists; otherwise the fixed text is shown.
                    if (response.isSuccessful && body != null && body.status && body.data != null) {
                        _listState.value = MuddamalListUiState.Success(body.data)
                    } else {
                        _listState.value =
                            MuddamalListUiState.Error(body?.message ?: "Failed to load")
                    }
                }

                override fun onFailure(call: Call<MuddamalListResponse>, t: Throwable) {
                    // Transport errors such as no connection or a timeout arrive here rather than
                    // in onResponse, and the throwable message is shown with a Network prefix.
                    _listState.value = MuddamalListUiState.Error("Network: ${t.message}")
                }
            })
    }

    fun saveMuddamal(
        isUpdate: Boolean,
        vmId: Int,
        existingPhoto: String?,
        existingCourtOrder: String?,
        mPavtiNo: String,
        mPavtiDate: String,
        crimeReg: String,
        crimeHead: String,
        crimeHeadOther: String,
        riderName: String,
        riderAddress: String,
        riderMobile: String,
        ownerName: String,
        ownerAddress: String,
        ownerMobile: String,
        color: String,
        rtoRegNo: String,
        engineNo: String,
        chassisNo: String,
        model: String,
        rtoOffice: String,
        company: String,
        courtCaseNo: String,
        courtCaseDate: String,
        courtNikalDate: String,
        courtOrderDetails: String,
        isAuction: String,
        photoUri: Uri?,
        courtOrderUri: Uri?
    ) {
        val uid = userId()
        if (uid <= 0) {
            _saveState.value = MuddamalSaveUiState.Error("Session expired")
            return
        }
        _saveState.value = MuddamalSaveUiState.Loading

        // Cache copies made for this request; deleted once it has finished either way.
        val copies = mutableListOf<java.io.File>()
        // A missing URI and a failed copy both give a null part, so the request still goes out
        // without that file while the existingPhoto field is sent alongside. Each successful copy
        // is recorded in copies before its part is built.
        val photoPart = photoUri?.let { uri ->
            val f = uriToFile(uri, "muddamal")?.also(copies::add) ?: return@let null
            // asRequestBody streams from the file when OkHttp writes the request, so the copy must
            // stay on disk until the call ends. That is why deletion waits for the callbacks.
            val req = f.asRequestBody("image/*".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("vehicle_photo_attach", f.name, req)
        }
        val courtPart = courtOrderUri?.let { uri ->
            val f = uriToFile(uri, "court")?.also(copies::add) ?: return@let null
            val req = f.asRequestBody("image/*".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("court_order_attach", f.name, req)
        }

        // isUpdate picks the action text "update" or "add", and vmId is sent in both cases.
        // Nullable existing file names become empty strings through txt.
        RetrofitClient.instance.saveMuddamal(
            action = txt(if (isUpdate) "update" else "add"),
            userId = txt(uid.toString()),
            vmId = txt(vmId.toString()),
            existingPhoto = txt(existingPhoto),
            existingCourtOrder = txt(existingCourtOrder),
            mPavtiNo = txt(mPavtiNo),
            mPavtiDate = txt(mPavtiDate),
            crimeReg = txt(crimeReg),
            crimeHead = txt(crimeHead),
            crimeHeadOther = txt(crimeHeadOther),
            riderName = txt(riderName),
            riderAddress = txt(riderAddress),
            riderMobile = txt(riderMobile),
            ownerName = txt(ownerName),
            ownerAddress = txt(ownerAddress),
            ownerMobile = txt(ownerMobile),
            color = txt(color),
            rtoRegNo = txt(rtoRegNo),
            engineNo = txt(engineNo),
            chassisNo = txt(chassisNo),
            model = txt(model),
            rtoOffice = txt(rtoOffice),
            company = txt(company),
            courtCaseNo = txt(courtCaseNo),
            courtCaseDate = txt(courtCaseDate),
            courtNikalDate = txt(courtNikalDate),
            courtOrderDetails = txt(courtOrderDetails),
            isAuction = txt(isAuction),
            photo = photoPart,
            courtOrder = courtPart
        ).enqueue(object : Callback<ApiResponse<MuddamalVehicle>> {
            override fun onResponse(
                call: Call<ApiResponse<MuddamalVehicle>>,
                response: Response<ApiResponse<MuddamalVehicle>>
            ) {
                // Copies are removed before the result is judged, so every response path cleans
                // up, including one with an error status.
                copies.forEach { it.delete() }
                Log.d(tag, "save HTTP ${response.code()} body=${response.body()}")
                val body = response.body()
                // Unlike the list call, data is not checked here. Only the HTTP code, a parsed
                // body and its status flag decide Success.
                if (response.isSuccessful && body != null && body.status) {
                    _saveState.value = MuddamalSaveUiState.Success(body.message)
                } else {
                    _saveState.value =
                        MuddamalSaveUiState.Error(body?.message ?: "Save failed")
                }
            }

            override fun onFailure(call: Call<ApiResponse<MuddamalVehicle>>, t: Throwable) {
                // Failure must delete the copies too, since onResponse does not run for this call.
                copies.forEach { it.delete() }
                _saveState.value = MuddamalSaveUiState.Error("Network: ${t.message}")
            }
        })
    }

    fun releaseMuddamal(
        vmId: Int,
        receiverName: String,
        receiverAddress: String,
        receiverMobile: String,
        releaseRemarks: String,
        attachmentUris: List<Uri>
    ) {
        val uid = userId()
        if (uid <= 0) {
            _saveState.value = MuddamalSaveUiState.Error("Session expired")
            return
        }
        _saveState.value = MuddamalSaveUiState.Loading
        val copies = mutableListOf<java.io.File>()
        // mapNotNull drops any URI whose copy fails, so the release goes ahead with the remaining
        // files. For example, three URIs where the second cannot be read give two parts. An empty
        // list, or one where every copy fails, sends no attachments.
        val parts = attachmentUris.mapNotNull { uri ->
            val f = uriToFile(uri, "release")?.also(copies::add) ?: return@mapNotNull null
            val req = f.asRequestBody("image/*".toMediaTypeOrNull())
            // Every file goes under the same field name, so the server receives them as repeated
            // values of one field.
            MultipartBody.Part.createFormData("release_attachments[]", f.name, req)
        }
        RetrofitClient.instance.releaseMuddamal(
            userId = txt(uid.toString()),
            vmId = txt(vmId.toString()),
            receiverName = txt(receiverName),
            receiverAddress = txt(receiverAddress),
            receiverMobile = txt(receiverMobile),
            releaseRemarks = txt(releaseRemarks),
            files = parts
        ).enqueue(object : Callback<ApiResponse<MuddamalVehicle>> {
            override fun onResponse(
                call: Call<ApiResponse<MuddamalVehicle>>,
                response: Response<ApiResponse<MuddamalVehicle>>
            ) {
                copies.forEach { it.delete() }
                val body = response.body()
                if (response.isSuccessful && body != null && body.status) {
                    _saveState.value = MuddamalSaveUiState.Success(body.message)
                } else {
                    _saveState.value =
                        MuddamalSaveUiState.Error(body?.message ?: "Release failed")
                }
            }

            override fun onFailure(call: Call<ApiResponse<MuddamalVehicle>>, t: Throwable) {
                copies.forEach { it.delete() }
                _saveState.value = MuddamalSaveUiState.Error("Network: ${t.message}")
            }
        })
    }

    fun deleteMuddamal(vmId: Int) {
        val uid = userId()
        if (uid <= 0) {
            _saveState.value = MuddamalSaveUiState.Error("Session expired")
            return
        }
        _saveState.value = MuddamalSaveUiState.Loading
        // Delete sends a plain request object with no files, so there are no cache copies to clean
        // up.
        RetrofitClient.instance
            .deleteMuddamal(DeleteMuddamalRequest(user_id = uid, vm_id = vmId))
            .enqueue(object : Callback<ApiResponse<MuddamalVehicle>> {
                override fun onResponse(
                    call: Call<ApiResponse<MuddamalVehicle>>,
                    response: Response<ApiResponse<MuddamalVehicle>>
                ) {
                    val body = response.body()
                    if (response.isSuccessful && body != null && body.status) {
                        _saveState.value = MuddamalSaveUiState.Success(body.message)
                    } else {
                        _saveState.value =
                            MuddamalSaveUiState.Error(body?.message ?: "Delete failed")
                    }
                }

                override fun onFailure(call: Call<ApiResponse<MuddamalVehicle>>, t: Throwable) {
                    _saveState.value = MuddamalSaveUiState.Error("Network: ${t.message}")
                }
            })
    }

    /**
     * Call this after reacting to a Success or Error. LiveData hands its last value to each new
     * observer, so without this reset a returning screen would see the old result again.
     */
    fun clearSaveState() {
        _saveState.value = MuddamalSaveUiState.Idle
    }
}
