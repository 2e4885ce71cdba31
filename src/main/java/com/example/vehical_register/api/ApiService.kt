/*
 * Declares the app's endpoints as Retrofit methods, each a POST to a script path resolved against
 * the base URL that RetrofitClient supplies. Lookups and the delete send one request object as a
 * JSON body through the client's Gson converter, while saves and releases send multipart forms of
 * text parts plus optional file parts. Every method returns an unstarted Call, so nothing reaches
 * the network until the caller runs execute() or enqueue(), and each Call can run only once.
 */
package com.example.vehical_register.api

import com.example.vehical_register.models.ApiResponse
import com.example.vehical_register.models.DashboardResponse
import com.example.vehical_register.models.DeleteMuddamalRequest
import com.example.vehical_register.models.LoginRequest
import com.example.vehical_register.models.LoginResponse
import com.example.vehical_register.models.MuddamalListResponse
import com.example.vehical_register.models.MuddamalVehicle
import com.example.vehical_register.models.SearchRequest
import com.example.vehical_register.models.SearchResponse
import com.example.vehical_register.models.SidebarResponse
import com.example.vehical_register.models.UserIdRequest
import com.example.vehical_register.models.VehicleDetain
import com.example.vehical_register.models.VehicleListResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Implemented by the proxy RetrofitClient builds with Retrofit.create, so these annotations alone
 * decide each request's path, encoding and part names.
 */
interface ApiService {

    /**
     * A reply that Gson cannot parse as LoginResponse reaches the caller as a failure, not as a
     * response.
     */
    @POST("login.php")
    fun login(@Body request: LoginRequest): Call<LoginResponse>

    /**
     * getSidebar, getDashboard and getVehicleDetainList share the UserIdRequest body type and
     * differ only in script and reply type.
     */
    @POST("sidebar.php")
    fun getSidebar(@Body request: UserIdRequest): Call<SidebarResponse>

    @POST("dashboard.php")
    fun getDashboard(@Body request: UserIdRequest): Call<DashboardResponse>

    /**
     * Every text field is a required RequestBody, so callers wrap even blank values; the quoted
     * names are the form keys sent, and renaming a parameter leaves them unchanged. Since all
     * twenty text parameters share one type, swapping two arguments still compiles and sends
     * values under the wrong keys. vehiclePhoto carries its own form and file name inside the
     * MultipartBody.Part, and passing null leaves the photo part out.
     */
    @Multipart
    @POST("vehicle_detain_save.php")
    fun saveVehicleDetain(
        @Part("action") action: RequestBody,
        @Part("user_id") userId: RequestBody,
        @Part("vdwd_id") vdwdId: RequestBody,
        @Part("existing_photo") existingPhoto: RequestBody,
        @Part("mvact_reg_no") mvactRegNo: RequestBody,
        @Part("vehicle_type") vehicleType: RequestBody,
        @Part("mvact_reg_date") mvactRegDate: RequestBody,
        @Part("rto_reg_no") rtoRegNo: RequestBody,
        @Part("chassis_no") chassisNo: RequestBody,
        @Part("engine_no") engineNo: RequestBody,
        @Part("vehicle_color") vehicleColor: RequestBody,
        @Part("vehicle_rider_name") riderName: RequestBody,
        @Part("vehicle_rider_address") riderAddress: RequestBody,
        @Part("vehicle_rider_mobile") riderMobile: RequestBody,
        @Part("vehicle_owner_name") ownerName: RequestBody,
        @Part("vehicle_owner_address") ownerAddress: RequestBody,
        @Part("vehicle_owner_mobile") ownerMobile: RequestBody,
        @Part("police_officer_name") officerName: RequestBody,
        @Part("remarks") remarks: RequestBody,
        @Part vehiclePhoto: MultipartBody.Part?
    ): Call<ApiResponse<VehicleDetain>>

    @POST("vehicle_detain_list.php")
    fun getVehicleDetainList(@Body request: UserIdRequest): Call<VehicleListResponse>

    /**
     * Search criteria travel as one JSON SearchRequest body rather than as form parts.
     */
    @POST("vehicle_search.php")
    fun searchVehicles(@Body request: SearchRequest): Call<SearchResponse>

    /**
     * Ten required text parts identify the record by vdwd_id and carry the receipt and handover
     * details. The four attachments are each nullable and any null one is not sent, so a release
     * can go out with any subset of files; each non-null Part must hold its own form name, because
     * the annotation gives none.
     */
    @Multipart
    @POST("vehicle_release_save.php")
    fun releaseVehicle(
        @Part("user_id") userId: RequestBody,
        @Part("vdwd_id") vdwdId: RequestBody,
        @Part("rto_receipt_no") rtoReceiptNo: RequestBody,
        @Part("receipt_date") receiptDate: RequestBody,
        @Part("receipt_amount") receiptAmount: RequestBody,
        @Part("vehicle_release_date") releaseDate: RequestBody,
        @Part("vehicle_handover_name") handoverName: RequestBody,
        @Part("handover_mobile") handoverMobile: RequestBody,
        @Part("vehicle_release_by_officer") releaseOfficer: RequestBody,
        @Part("release_remarks") releaseRemarks: RequestBody,
        @Part rtoReceiptAttach: MultipartBody.Part?,
        @Part rcAttach: MultipartBody.Part?,
        @Part aadhaarFront: MultipartBody.Part?,
        @Part aadhaarBack: MultipartBody.Part?
    ): Call<ApiResponse<VehicleDetain>>

    // ── Muddamal APIs ─────────────────────────────────────────────────────
 
    @POST("vehicle_muddamal_list.php")
    fun getMuddamalList(@Body request: UserIdRequest): Call<MuddamalListResponse>

 
    /**
     * Uses vm_id as the record id and sends twenty-eight required text parts, in an order that
     * differs from saveVehicleDetain, so arguments must be matched by name. existing_photo and
     * existing_court_order go as text beside the photo and courtOrder files, each file dropped
     * when null; is_vehicle_auction is a text part too, so the caller encodes the flag as a
     * string.
     */
    @Multipart
    @POST("vehicle_muddamal_save.php")
    fun saveMuddamal(
        @Part("action") action: RequestBody,
        @Part("user_id") userId: RequestBody,
        @Part("vm_id") vmId: RequestBody,
        @Part("existing_photo") existingPhoto: RequestBody,
        @Part("existing_court_order") existingCourtOrder: RequestBody,
        @Part("m_pavti_no") mPavtiNo: RequestBody,
        @Part("m_pavti_date") mPavtiDate: RequestBody,
        @Part("crime_reg_number_kalam") crimeReg: RequestBody,
        @Part("crime_head") crimeHead: RequestBody,
        @Part("crime_head_other") crimeHeadOther: RequestBody,
        @Part("vehicle_rider_name") riderName: RequestBody,
        @Part("vehicle_rider_address") riderAddress: RequestBody,
        @Part("vehicle_rider_mobile") riderMobile: RequestBody,
        @Part("vehicle_owner_name") ownerName: RequestBody,
        @Part("vehicle_owner_address") ownerAddress: RequestBody,
        @Part("vehicle_owner_mobile") ownerMobile: RequestBody,
        @Part("vehicle_color") color: RequestBody,
        @Part("rto_reg_no") rtoRegNo: RequestBody,
        @Part("engine_no") engineNo: RequestBody,
        @Part("chassis_no") chassisNo: RequestBody,
        @Part("vehicle_model") model: RequestBody,
        @Part("rto_office") rtoOffice: RequestBody,
        @Part("vehicle_company_name") company: RequestBody,
        @Part("court_case_no") courtCaseNo: RequestBody,
        @Part("court_case_date") courtCaseDate: RequestBody,
        @Part("court_nikal_date") courtNikalDate: RequestBody,
        @Part("court_order_details") courtOrderDetails: RequestBody,
        @Part("is_vehicle_auction") isAuction: RequestBody,
        @Part photo: MultipartBody.Part?,
        @Part courtOrder: MultipartBody.Part?
    ): Call<ApiResponse<MuddamalVehicle>>
 
    /**
     * Files arrive as one non-null list: Retrofit adds each element as its own part under the name
     * stored in it, so any number of files can be sent, and an empty list sends only the six text
     * parts.
     */
    @Multipart
    @POST("vehicle_muddamal_release.php")
    fun releaseMuddamal(
        @Part("user_id") userId: RequestBody,
        @Part("vm_id") vmId: RequestBody,
        @Part("receiver_name") receiverName: RequestBody,
        @Part("receiver_address") receiverAddress: RequestBody,
        @Part("receiver_mobile") receiverMobile: RequestBody,
        @Part("release_remarks") releaseRemarks: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): Call<ApiResponse<MuddamalVehicle>>
 
    /**
     * The only write sent as a JSON body instead of a multipart form, yet its reply uses the same
     * ApiResponse<MuddamalVehicle> wrapper as save and release.
     */
    @POST("vehicle_muddamal_delete.php")
    fun deleteMuddamal(
        @Body request: DeleteMuddamalRequest
    ): Call<ApiResponse<MuddamalVehicle>>
}
