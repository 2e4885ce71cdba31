/*
 * Lets the user manage detained vehicles through one shared VehicleDetainViewModel. DetainScreen
 * observes the list and save states, and its editing and releasing records decide whether the
 * list, DetainForm or ReleaseDetainForm is shown. The forms only collect values and hand them back
 * through callbacks, which DetainScreen passes to saveVehicle or releaseVehicle. When the save
 * state turns to Success, it closes the form and reloads the list, and QrDialog shows a record's
 * QR code over whichever view is open.
 */
package com.example.vehical_register

import android.net.Uri

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.vehical_register.models.VehicleDetain
import com.example.vehical_register.viewmodel.SaveUiState
import com.example.vehical_register.viewmodel.VehicleDetainViewModel
import com.example.vehical_register.viewmodel.VehicleDetainViewModelFactory
import com.example.vehical_register.viewmodel.VehicleListUiState

/** Detained vehicles: the list, and from it the add / edit form, the release form and the QR code. */
@Composable
fun DetainScreen() {
    val vm: VehicleDetainViewModel = activityViewModel { VehicleDetainViewModelFactory(it) }
    // With no argument, observeAsState starts from the LiveData's current value, which may be
    // null; the list branch below treats null like Loading.
    val listState by vm.listState.observeAsState()
    val saveState by vm.saveState.observeAsState(SaveUiState.Idle)
    // editing and releasing hold the record of the open form. The list shows only while both are
    // null, and each button sets only one of them.
    var editing by remember { mutableStateOf<VehicleDetain?>(null) }
    var releasing by remember { mutableStateOf<VehicleDetain?>(null) }
    var qr by remember { mutableStateOf<String?>(null) }
    // The last save or release outcome, shown above the current view until a button clears it.
    var message by remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so the list loads each time this screen enters composition, such as on
    // returning from another route.
    LaunchedEffect(Unit) { vm.loadList() }
    // Restarts whenever saveState changes, so each Success or Error is handled once. Success
    // closes both forms and reloads the list so the change shows, while Error keeps the open form
    // and its entered values and only shows the message. Both call clearSaveState after reading
    // the state.
    LaunchedEffect(saveState) {
        when (val s = saveState) {
            is SaveUiState.Success -> {
                message = s.message; editing = null; releasing = null
                vm.clearSaveState(); vm.loadList()
            }
            is SaveUiState.Error -> { message = s.message; vm.clearSaveState() }
            else -> Unit
        }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        message?.let { Text(it, fontWeight = FontWeight.Bold, color = Purple) }
        if (saveState is SaveUiState.Loading) CircularProgressIndicator()
        val e = editing
        val r = releasing
        when {
            // The first argument is true only for a record with a positive vdwd_id, one taken from
            // the list, and false for the blank VehicleDetain(0) made by Add Vehicle. The record's
            // stored vehicle_photo goes along with photo, the newly picked Uri, which is null when
            // nothing was picked.
            e != null -> DetainForm(e) { form, photo ->
                vm.saveVehicle(
                    e.vdwd_id > 0, e.vdwd_id, e.vehicle_photo, form.mvactRegNo, form.vehicleType, form.mvactRegDate,
                    form.rtoRegNo, form.chassisNo, form.engineNo, form.vehicleColor, form.riderName, form.riderAddress,
                    form.riderMobile, form.ownerName, form.ownerAddress, form.ownerMobile, form.officerName, form.remarks, photo
                )
            }
            // The release is sent for the record's vdwd_id with the four picked document Uris, any
            // of which may be null.
            r != null -> ReleaseDetainForm(r) { f, files ->
                vm.releaseVehicle(
                    r.vdwd_id, f.rtoReceiptNo, f.receiptDate, f.receiptAmount, f.releaseDate, f.handoverName,
                    f.handoverMobile, f.releaseOfficer, f.releaseRemarks, files.rto, files.rc, files.aadhaarFront, files.aadhaarBack
                )
            }
            else -> {
                // A record with id 0 opens DetainForm as a new entry, since both the form's title
                // and the save call test vdwd_id > 0.
                Button(onClick = { message = null; editing = VehicleDetain(0) }) { Text("Add Vehicle") }
                when (val s = listState) {
                    is VehicleListUiState.Loading, null -> CircularProgressIndicator()
                    is VehicleListUiState.Error -> Text(s.message, color = Color(0xFFE11D48))
                    is VehicleListUiState.Success -> {
                        Text("${s.data.police_station} · ${s.data.total_records} records", fontSize = 12.sp)
                        s.data.vehicles.forEach { v ->
                            Card(Modifier.fillMaxWidth()) {
                                Column(Modifier.padding(10.dp)) {
                                    Text(line(v.mvact_reg_no, v.rto_reg_no), fontWeight = FontWeight.Bold)
                                    Text(line(v.vehicle_type, v.vehicle_color, v.mvact_reg_date), fontSize = 12.sp)
                                    // is_released is compared as the string "1"; any other value,
                                    // null included, counts as detained, and only such records
                                    // offer Release.
                                    Text(if (v.is_released == "1") "Released" else "Detained", fontSize = 12.sp)
                                    Row {
                                        TextButton(onClick = { message = null; editing = v }) { Text("Edit") }
                                        if (v.is_released != "1") TextButton(onClick = { message = null; releasing = v }) { Text("Release") }
                                        // Setting qr to any non-null string opens QrDialog below,
                                        // so a record without a qr_url still opens it.
                                        TextButton(onClick = { qr = v.qr_url.orEmpty() }) { Text("QR") }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // Placed after the Column so it overlays the current view; closing sets qr back to null.
    qr?.let { QrDialog(it) { qr = null } }
}

/**
 * Shows the detain fields for one record and returns the edited VehicleForm and the newly picked
 * photo to onSave; it saves nothing itself.
 */
@Composable
private fun DetainForm(v: VehicleDetain, onSave: (VehicleForm, Uri?) -> Unit) {
    // Keyed on the record, so opening a different record rebuilds the form from it while
    // recompositions keep what was typed. Null fields become empty strings, and the fifteen values
    // are passed positionally, so their order must match VehicleForm's constructor.
    var f by remember(v) {
        mutableStateOf(
            VehicleForm(
                v.mvact_reg_no.orEmpty(), v.vehicle_type.orEmpty(), v.mvact_reg_date.orEmpty(), v.rto_reg_no.orEmpty(),
                v.chassis_no.orEmpty(), v.engine_no.orEmpty(), v.vehicle_color.orEmpty(), v.vehicle_rider_name.orEmpty(),
                v.vehicle_rider_address.orEmpty(), v.vehicle_rider_mobile.orEmpty(), v.vehicle_owner_name.orEmpty(),
                v.vehicle_owner_address.orEmpty(), v.vehicle_owner_mobile.orEmpty(), v.police_officer_name.orEmpty(), v.remarks.orEmpty()
            )
        )
    }
    // Starts null for each record, since only a newly picked image is sent; the stored one is
    // already named by the record.
    var photo by remember(v) { mutableStateOf<Uri?>(null) }
    // A cancelled pick returns null and leaves any earlier choice in place.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { if (it != null) photo = it }
    Text(if (v.vdwd_id > 0) "Edit Vehicle" else "Add Vehicle", fontWeight = FontWeight.Bold)
    // Each edit stores a new copy of the whole form, so the state value changes and the fields
    // recompose.
    FormField("MVACT Reg No", f.mvactRegNo) { f = f.copy(mvactRegNo = it) }
    FormField("Vehicle Type", f.vehicleType) { f = f.copy(vehicleType = it) }
    FormField("MVACT Reg Date", f.mvactRegDate) { f = f.copy(mvactRegDate = it) }
    FormField("RTO Reg No", f.rtoRegNo) { f = f.copy(rtoRegNo = it) }
    FormField("Chassis No", f.chassisNo) { f = f.copy(chassisNo = it) }
    FormField("Engine No", f.engineNo) { f = f.copy(engineNo = it) }
    FormField("Vehicle Color", f.vehicleColor) { f = f.copy(vehicleColor = it) }
    FormField("Rider Name", f.riderName) { f = f.copy(riderName = it) }
    FormField("Rider Address", f.riderAddress) { f = f.copy(riderAddress = it) }
    FormField("Rider Mobile", f.riderMobile) { f = f.copy(riderMobile = it) }
    FormField("Owner Name", f.ownerName) { f = f.copy(ownerName = it) }
    FormField("Owner Address", f.ownerAddress) { f = f.copy(ownerAddress = it) }
    FormField("Owner Mobile", f.ownerMobile) { f = f.copy(ownerMobile = it) }
    FormField("Officer Name", f.officerName) { f = f.copy(officerName = it) }
    FormField("Remarks", f.remarks) { f = f.copy(remarks = it) }
    OutlinedButton(onClick = { pick.launch("image/*") }) {
        // The label prefers a new pick, then the record's stored photo name, then the prompt.
        Text(if (photo != null) "Photo selected" else v.vehicle_photo?.let { "Photo: $it" } ?: "Pick Photo")
    }
    Button(onClick = { onSave(f, photo) }) { Text("Save") }
}

/**
 * Collects the release details and up to four document images for one record and hands them to
 * onRelease together.
 */
@Composable
private fun ReleaseDetainForm(v: VehicleDetain, onRelease: (ReleaseForm, ReleaseFiles) -> Unit) {
    // Form and files start blank and reset when a different record is passed.
    var f by remember(v) { mutableStateOf(ReleaseForm()) }
    var files by remember(v) { mutableStateOf(ReleaseFiles()) }
    // One picker serves all four documents, so the pressed button's key is stored here just before
    // launch, and the result goes to that slot. "rto", "rc" and "front" have their own slots;
    // "back" and any other key fill aadhaarBack.
    var target by remember { mutableStateOf("") }
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) files = when (target) {
            "rto" -> files.copy(rto = uri)
            "rc" -> files.copy(rc = uri)
            "front" -> files.copy(aadhaarFront = uri)
            else -> files.copy(aadhaarBack = uri)
        }
    }
    Text("Release ${v.mvact_reg_no}", fontWeight = FontWeight.Bold)
    FormField("RTO Receipt No", f.rtoReceiptNo) { f = f.copy(rtoReceiptNo = it) }
    FormField("Receipt Date", f.receiptDate) { f = f.copy(receiptDate = it) }
    FormField("Receipt Amount", f.receiptAmount) { f = f.copy(receiptAmount = it) }
    FormField("Release Date", f.releaseDate) { f = f.copy(releaseDate = it) }
    FormField("Handover Name", f.handoverName) { f = f.copy(handoverName = it) }
    FormField("Handover Mobile", f.handoverMobile) { f = f.copy(handoverMobile = it) }
    FormField("Release Officer", f.releaseOfficer) { f = f.copy(releaseOfficer = it) }
    FormField("Release Remarks", f.releaseRemarks) { f = f.copy(releaseRemarks = it) }
    // Each Triple holds the picker key, the label and the currently chosen Uri, which decides the
    // button text.
    listOf(
        Triple("rto", "RTO Receipt", files.rto), Triple("rc", "RC", files.rc),
        Triple("front", "Aadhaar Front", files.aadhaarFront), Triple("back", "Aadhaar Back", files.aadhaarBack)
    ).forEach { (key, label, uri) ->
        OutlinedButton(onClick = { target = key; pick.launch("image/*") }) {
            Text(if (uri != null) "$label selected" else "Pick $label")
        }
    }
    Button(onClick = { onRelease(f, files) }) { Text("Release Vehicle") }
}
