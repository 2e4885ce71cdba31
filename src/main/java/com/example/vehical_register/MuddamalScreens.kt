/*
 * Lets the user manage muddamal vehicles through one shared MuddamalViewModel, following the same
 * pattern as the detain screens plus delete. MuddamalScreen observes the list and save states. Its
 * editing and releasing records choose between the list, MuddamalForm and ReleaseMuddamalForm,
 * while deleting and qr open dialogs over the current view. The forms keep their own entry state
 * and pass values back through callbacks, which MuddamalScreen turns into saveMuddamal,
 * releaseMuddamal or deleteMuddamal calls; a Success save state closes the forms and reloads the
 * list.
 */
package com.example.vehical_register

import android.net.Uri

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.vehical_register.models.MuddamalVehicle
import com.example.vehical_register.viewmodel.MuddamalListUiState
import com.example.vehical_register.viewmodel.MuddamalSaveUiState
import com.example.vehical_register.viewmodel.MuddamalViewModel
import com.example.vehical_register.viewmodel.MuddamalViewModelFactory

/** Muddamal vehicles: the list, and from it the add / edit form, release, delete and the QR code. */
@Composable
fun MuddamalScreen() {
    val vm: MuddamalViewModel = activityViewModel { MuddamalViewModelFactory(it) }
    // Starts from the LiveData's current value, which may be null and is then shown as loading.
    val listState by vm.listState.observeAsState()
    val saveState by vm.saveState.observeAsState(MuddamalSaveUiState.Idle)
    var editing by remember { mutableStateOf<MuddamalVehicle?>(null) }
    var releasing by remember { mutableStateOf<MuddamalVehicle?>(null) }
    // The record awaiting delete confirmation; a non-null value opens the dialog at the end.
    var deleting by remember { mutableStateOf<MuddamalVehicle?>(null) }
    var qr by remember { mutableStateOf<String?>(null) }
    var message by remember { mutableStateOf<String?>(null) }
    // Loads the list each time this screen enters composition.
    LaunchedEffect(Unit) { vm.loadList() }
    // Keyed on saveState, so each new state is handled once. Success shows its message, closes
    // edit and release and reloads the list, while Error only shows the message and leaves any
    // open form and its entries in place. Both clear the save state after reading it.
    LaunchedEffect(saveState) {
        when (val s = saveState) {
            is MuddamalSaveUiState.Success -> {
                message = s.message; editing = null; releasing = null
                vm.clearSaveState(); vm.loadList()
            }
            is MuddamalSaveUiState.Error -> { message = s.message; vm.clearSaveState() }
            else -> Unit
        }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        message?.let { Text(it, fontWeight = FontWeight.Bold, color = Purple) }
        if (saveState is MuddamalSaveUiState.Loading) CircularProgressIndicator()
        val e = editing
        val r = releasing
        when {
            // The form returns the edited record, so most values come from f, with nulls sent as
            // empty strings and a null auction flag as "0". The id, the edit flag (true only for a
            // positive vm_id) and the existing attachment names come from e, the record the form
            // was opened with. photo and courtOrder are null unless a new file was picked.
            e != null -> MuddamalForm(e) { f, crimeHeadOther, photo, courtOrder ->
                vm.saveMuddamal(
                    e.vm_id > 0, e.vm_id, e.vehicle_photo_attach, e.court_order_attach, f.m_pavti_no.orEmpty(),
                    f.m_pavti_date.orEmpty(), f.crime_reg_number_kalam.orEmpty(), f.crime_head.orEmpty(), crimeHeadOther,
                    f.vehicle_rider_name.orEmpty(), f.vehicle_rider_address.orEmpty(), f.vehicle_rider_mobile.orEmpty(),
                    f.vehicle_owner_name.orEmpty(), f.vehicle_owner_address.orEmpty(), f.vehicle_owner_mobile.orEmpty(),
                    f.vehicle_color.orEmpty(), f.rto_reg_no.orEmpty(), f.engine_no.orEmpty(), f.chassis_no.orEmpty(),
                    f.vehicle_model.orEmpty(), f.rto_office.orEmpty(), f.vehicle_company_name.orEmpty(), f.court_case_no.orEmpty(),
                    f.court_case_date.orEmpty(), f.court_nikal_date.orEmpty(), f.court_order_details.orEmpty(),
                    f.is_vehicle_auction ?: "0", photo, courtOrder
                )
            }
            // The receiver details and the list of picked attachments are sent with the record's
            // vm_id.
            r != null -> ReleaseMuddamalForm(r) { name, address, mobile, remarks, files ->
                vm.releaseMuddamal(r.vm_id, name, address, mobile, remarks, files)
            }
            else -> {
                // The blank record with vm_id 0 opens the form in add mode, since both its title
                // and the save call test vm_id > 0.
                Button(onClick = { message = null; editing = MuddamalVehicle(0) }) { Text("Add Muddamal") }
                when (val s = listState) {
                    is MuddamalListUiState.Loading, null -> CircularProgressIndicator()
                    is MuddamalListUiState.Error -> Text(s.message, color = Color(0xFFE11D48))
                    is MuddamalListUiState.Success -> {
                        Text("${s.data.police_station} · ${s.data.total_records} records", fontSize = 12.sp)
                        s.data.records.forEach { v ->
                            Card(Modifier.fillMaxWidth()) {
                                Column(Modifier.padding(10.dp)) {
                                    Text(line(v.m_pavti_no, v.rto_reg_no), fontWeight = FontWeight.Bold)
                                    // Built with a template rather than line(), so the separator
                                    // and the "Court case:" label show even when either value is
                                    // missing.
                                    Text("${v.vehicle_color.orEmpty()} · Court case: ${v.court_case_no.orEmpty()}", fontSize = 12.sp)
                                    // Status flags are strings, and only "1" counts as released or
                                    // as auction; any other value, null included, reads as in
                                    // custody with no auction suffix.
                                    Text(
                                        (if (v.is_released == "1") "Released" else "In custody") +
                                            (if (v.is_vehicle_auction == "1") " · Auction" else ""),
                                        fontSize = 12.sp
                                    )
                                    Row {
                                        TextButton(onClick = { message = null; editing = v }) { Text("Edit") }
                                        // Only records still in custody offer Release; Delete and
                                        // QR are offered for every record.
                                        if (v.is_released != "1") TextButton(onClick = { message = null; releasing = v }) { Text("Release") }
                                        TextButton(onClick = { message = null; deleting = v }) { Text("Delete") }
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
    qr?.let { QrDialog(it) { qr = null } }
    // Delete is confirmed in a dialog first. Confirm clears deleting and then calls deleteMuddamal
    // with the record's vm_id, while Cancel or dismissing only clears it.
    deleting?.let { v ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            confirmButton = { TextButton(onClick = { deleting = null; vm.deleteMuddamal(v.vm_id) }) { Text("Confirm Delete") } },
            dismissButton = { TextButton(onClick = { deleting = null }) { Text("Cancel") } },
            title = { Text("Delete ${v.m_pavti_no}?") },
            text = { Text("This removes the muddamal record.") }
        )
    }
}

/**
 * Edits a working copy of the record itself, so every field keeps its MuddamalVehicle name. It
 * returns that copy to onSave with the other-crime-head text and any newly picked photo and court
 * order.
 */
@Composable
private fun MuddamalForm(v: MuddamalVehicle, onSave: (MuddamalVehicle, String, Uri?, Uri?) -> Unit) {
    // Keyed on the record, so passing a different record restarts the copy and clears the extra
    // text and both picks; recompositions keep the entries.
    var f by remember(v) { mutableStateOf(v) }
    var crimeHeadOther by remember(v) { mutableStateOf("") }
    var photo by remember(v) { mutableStateOf<Uri?>(null) }
    var courtOrder by remember(v) { mutableStateOf<Uri?>(null) }
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { if (it != null) photo = it }
    val pickOrder = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { if (it != null) courtOrder = it }
    Text(if (v.vm_id > 0) "Edit Muddamal" else "Add Muddamal", fontWeight = FontWeight.Bold)
    FormField("Pavti No", f.m_pavti_no) { f = f.copy(m_pavti_no = it) }
    FormField("Pavti Date", f.m_pavti_date) { f = f.copy(m_pavti_date = it) }
    FormField("Crime Reg No / Kalam", f.crime_reg_number_kalam) { f = f.copy(crime_reg_number_kalam = it) }
    FormField("Crime Head", f.crime_head) { f = f.copy(crime_head = it) }
    // The extra field shows only when the crime head is "other", in any letter case.
    // crimeHeadOther lives outside the record and is passed to onSave whatever the crime head, so
    // text typed there stays even if the field is hidden again.
    if (f.crime_head.equals("other", ignoreCase = true)) FormField("Other Crime Head", crimeHeadOther) { crimeHeadOther = it }
    FormField("Rider Name", f.vehicle_rider_name) { f = f.copy(vehicle_rider_name = it) }
    FormField("Rider Address", f.vehicle_rider_address) { f = f.copy(vehicle_rider_address = it) }
    FormField("Rider Mobile", f.vehicle_rider_mobile) { f = f.copy(vehicle_rider_mobile = it) }
    FormField("Owner Name", f.vehicle_owner_name) { f = f.copy(vehicle_owner_name = it) }
    FormField("Owner Address", f.vehicle_owner_address) { f = f.copy(vehicle_owner_address = it) }
    FormField("Owner Mobile", f.vehicle_owner_mobile) { f = f.copy(vehicle_owner_mobile = it) }
    FormField("Vehicle Color", f.vehicle_color) { f = f.copy(vehicle_color = it) }
    FormField("RTO Reg No", f.rto_reg_no) { f = f.copy(rto_reg_no = it) }
    FormField("Engine No", f.engine_no) { f = f.copy(engine_no = it) }
    FormField("Chassis No", f.chassis_no) { f = f.copy(chassis_no = it) }
    FormField("Model", f.vehicle_model) { f = f.copy(vehicle_model = it) }
    FormField("RTO Office", f.rto_office) { f = f.copy(rto_office = it) }
    FormField("Company", f.vehicle_company_name) { f = f.copy(vehicle_company_name = it) }
    FormField("Court Case No", f.court_case_no) { f = f.copy(court_case_no = it) }
    FormField("Court Case Date", f.court_case_date) { f = f.copy(court_case_date = it) }
    FormField("Court Nikal Date", f.court_nikal_date) { f = f.copy(court_nikal_date = it) }
    FormField("Court Order Details", f.court_order_details) { f = f.copy(court_order_details = it) }
    // The flag is the string "1" for auction; any other value, null included, leaves the box
    // unchecked.
    val auction = f.is_vehicle_auction == "1"
    // The checkbox has no handler of its own, so a click anywhere on the row toggles the flag: "1"
    // becomes "0", and anything else, such as null on a new record, becomes "1".
    Row(Modifier.clickable { f = f.copy(is_vehicle_auction = if (auction) "0" else "1") }, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(auction, null)
        Text("For auction")
    }
    OutlinedButton(onClick = { pickPhoto.launch("image/*") }) {
        Text(if (photo != null) "Photo selected" else v.vehicle_photo_attach?.let { "Photo: $it" } ?: "Pick Vehicle Photo")
    }
    // Unlike the photo, the court order may be a file of any type.
    OutlinedButton(onClick = { pickOrder.launch("*/*") }) {
        Text(if (courtOrder != null) "Court order selected" else v.court_order_attach?.let { "Court order: $it" } ?: "Pick Court Order")
    }
    Button(onClick = { onSave(f, crimeHeadOther, photo, courtOrder) }) { Text("Save") }
}

/**
 * Collects the receiver's details and any number of attachments for one record and hands them to
 * onRelease.
 */
@Composable
private fun ReleaseMuddamalForm(v: MuddamalVehicle, onRelease: (String, String, String, String, List<Uri>) -> Unit) {
    var name by remember(v) { mutableStateOf("") }
    var address by remember(v) { mutableStateOf("") }
    var mobile by remember(v) { mutableStateOf("") }
    var remarks by remember(v) { mutableStateOf("") }
    // A state list, so adding a file updates the count on the button. Files can only be added, and
    // the list starts empty again for a different record.
    val files = remember(v) { mutableStateListOf<Uri>() }
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { if (it != null) files.add(it) }
    Text("Release ${v.m_pavti_no}", fontWeight = FontWeight.Bold)
    FormField("Receiver Name", name) { name = it }
    FormField("Receiver Address", address) { address = it }
    FormField("Receiver Mobile", mobile) { mobile = it }
    FormField("Release Remarks", remarks) { remarks = it }
    OutlinedButton(onClick = { pick.launch("*/*") }) { Text("Add Attachment (${files.size})") }
    // toList() passes a plain copy, so the callback does not get the live state list.
    Button(onClick = { onRelease(name, address, mobile, remarks, files.toList()) }) { Text("Release Muddamal") }
}
