/*
 * Builds the signed-in shell and the dashboard body. SignedInApp copies the dashboard and sidebar
 * LiveData of one shared DashboardViewModel into Compose state. It fills the navigation drawer
 * from the sidebar menu and picks the body screen from a saved route string. DashboardScreen
 * renders the dashboard state and loads through the function it is handed. statItems turns the
 * loaded DashboardData into sixteen stat cards, each paired with the text rows of its drill-down
 * list where one exists, and those rows are formatted by line(), which the list screens also use.
 */
package com.example.vehical_register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.Sell
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer

import com.example.vehical_register.models.DashboardData
import com.example.vehical_register.models.User
import com.example.vehical_register.viewmodel.DashboardUiState
import com.example.vehical_register.viewmodel.DashboardViewModel
import com.example.vehical_register.viewmodel.DashboardViewModelFactory
import com.example.vehical_register.viewmodel.SidebarUiState

import kotlinx.coroutines.launch

/** The signed-in app: the side menu from the server, and the screen of the chosen entry. */
@Composable
fun SignedInApp(user: User, onLogout: () -> Unit) {
    // Taken from the activity's view model store, so it outlives this composable and keeps its
    // data across configuration changes.
    val dashboardVm: DashboardViewModel = activityViewModel { DashboardViewModelFactory(it) }
    // Both states start as Loading, so the drawer and the dashboard show spinners until the
    // observers below deliver a first value.
    var dashboardState by remember { mutableStateOf<DashboardUiState>(DashboardUiState.Loading) }
    var sidebarState by remember { mutableStateOf<SidebarUiState>(SidebarUiState.Loading) }
    // Keyed on the view model, which stays the same for the activity. The observers are therefore
    // attached and loadSidebar called once each time SignedInApp enters composition, not on every
    // recomposition.
    DisposableEffect(dashboardVm) {
        val dashObs = Observer<DashboardUiState> { dashboardState = it }
        val sideObs = Observer<SidebarUiState> { sidebarState = it }
        // observeForever is not tied to a lifecycle, so these observers stay attached until
        // removed; the object DashboardDisposable builds from the view model and both observers is
        // what this effect hands back for disposal.
        dashboardVm.dashboardState.observeForever(dashObs)
        dashboardVm.sidebarState.observeForever(sideObs)
        // Only the sidebar is requested here; the dashboard data is loaded by DashboardScreen
        // itself when its route is shown.
        dashboardVm.loadSidebar()
        DashboardDisposable(dashboardVm, dashObs, sideObs)
    }
    // rememberSaveable keeps the chosen route across activity recreation; "dashboard" is the start
    // value and also what any unmatched route falls back to below.
    var route by rememberSaveable { mutableStateOf("dashboard") }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Opening and closing the drawer are suspending calls, so the click handlers launch them in
    // this scope.
    val scope = rememberCoroutineScope()
    ModalNavigationDrawer(drawerState = drawerState, drawerContent = {
        ModalDrawerSheet {
            Text(user.full_name, Modifier.padding(16.dp), fontWeight = FontWeight.Bold)
            // On Success, items with hidden == true are skipped while a null hidden counts as
            // visible; the rest appear in the order the server sent them.
            when (val s = sidebarState) {
                is SidebarUiState.Loading -> CircularProgressIndicator(Modifier.padding(16.dp))
                is SidebarUiState.Error -> Text(s.message, Modifier.padding(16.dp), color = Color(0xFFE11D48))
                is SidebarUiState.Success -> s.menus.filter { it.hidden != true }.forEach { item ->
                    if (item.divider != null) HorizontalDivider()
                    // An item with any non-null divider gets a divider above it, and danger ==
                    // true colours its label red. The "logout" route runs onLogout instead of
                    // becoming the current route, so it is never marked selected. Every other
                    // route replaces route, which switches the body below.
                    NavigationDrawerItem(
                        label = { Text(item.title, color = if (item.danger == true) Color(0xFFE11D48) else Color.Unspecified) },
                        selected = item.route == route,
                        onClick = {
                            scope.launch { drawerState.close() }
                            if (item.route == "logout") onLogout() else route = item.route
                        }
                    )
                }
            }
        }
    }) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().background(Purple), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { scope.launch { drawerState.open() } }) {
                    Icon(Icons.Default.Menu, "Menu", tint = Color.White)
                }
                Text("Vehicle Register", color = Color.White, fontWeight = FontWeight.Bold)
            }
            // Only these four route strings have their own screens; "dashboard" and every other
            // value show the dashboard, with the view model's loadDashboard as its load action.
            when (route) {
                "detain_list" -> DetainScreen()
                "muddamal_list" -> MuddamalScreen()
                "search" -> SearchScreen()
                "scan" -> ScanScreen()
                else -> DashboardScreen(dashboardState, dashboardVm::loadDashboard)
            }
        }
    }
}

/**
 * Renders one DashboardUiState: a spinner while loading; on error, the message and a retry that
 * calls load again; on success, the welcome lines, a two-column grid of stat cards and the recent
 * activity list. Tapping a card that has a list opens a dialog of its rows.
 */
@Composable
fun DashboardScreen(state: DashboardUiState, load: () -> Unit) {
    // Loads each time the dashboard is shown again, so the counts follow the stored records.
    LaunchedEffect(Unit) { load() }
    // Title and rows of the open drill-down dialog; null means no dialog is shown.
    var openList by remember { mutableStateOf<Pair<String, List<String>>?>(null) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
        when (state) {
            is DashboardUiState.Loading -> CircularProgressIndicator()
            is DashboardUiState.Error -> {
                Text(state.message, color = Color(0xFFE11D48))
                Button(onClick = load) { RetryButtonText() }
            }
            is DashboardUiState.Success -> {
                val d = state.data
                Text("Welcome, ${d.user.full_name}", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text("${d.user.police_station} · ${d.display_date} ${d.display_time}", fontSize = 12.sp)
                // chunked(2) pairs the sixteen stats into eight rows, and each card has weight 1f,
                // so the two cards of a row share its width equally.
                statItems(d).chunked(2).forEach { row ->
                    Row(Modifier.fillMaxWidth()) {
                        // Cards whose rows are null are not clickable; for the others, the card's
                        // label becomes the dialog title. rows.orEmpty() only satisfies the
                        // nullable type, since the click is enabled just when rows is non-null.
                        row.forEach { (stat, rows) ->
                            Card(
                                Modifier.weight(1f).padding(4.dp)
                                    .clickable(enabled = rows != null) { openList = stat.label to rows.orEmpty() }
                            ) {
                                Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Icon(stat.icon, null, tint = stat.color)
                                    Spacer(Modifier.width(8.dp))
                                    Column {
                                        Text(stat.value, color = stat.color, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                                        Text(stat.label, fontSize = 11.sp)
                                    }
                                }
                            }
                        }
                    }
                }
                Text("Recent Activity", Modifier.padding(top = 12.dp), fontWeight = FontWeight.Bold)
                // The empty-list line shows only when there are no activities. Each activity line
                // is built with a template rather than line(), so none of its five fields is
                // dropped.
                if (d.recent_activities.isEmpty()) Text("No recent activity")
                d.recent_activities.forEach {
                    Text("${it.record_type} · ${it.reg_no} · ${it.type} · ${it.status} · ${it.created_at}", fontSize = 12.sp)
                }
            }
        }
    }
    // Placed after the Column, so the dialog sits over the scrolled content; both Close and
    // dismissing reset openList to null.
    openList?.let { (title, rows) ->
        AlertDialog(
            onDismissRequest = { openList = null },
            confirmButton = { TextButton(onClick = { openList = null }) { Text("Close") } },
            title = { Text(title) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // A stat whose list is empty still opens the dialog, which then shows "No
                    // records".
                    if (rows.isEmpty()) Text("No records")
                    rows.forEach { Text(it, Modifier.padding(vertical = 4.dp), fontSize = 12.sp) }
                }
            }
        )
    }
}

/** The parts that have a value, joined by dots. */
fun line(vararg parts: Any?) = parts.filterNotNull().filter { it.toString().isNotBlank() }.joinToString(" · ")

/** Each stat with the rows of its list in ModalsData, or null rows for a stat that has no list. */
private fun statItems(d: DashboardData): List<Pair<StatItem, List<String>?>> {
    val s = d.stats
    val m = d.modals
    // Orange marks detained counts, blue muddamal counts, green released counts and the release
    // rate, and grey the photo and disposed counts.
    val orange = Color(0xFFEA580C)
    val blue = Color(0xFF2563EB)
    val green = Color(0xFF16A34A)
    val grey = Color(0xFF64748B)
    // The order here is the grid order, read left to right in pairs; the release rate alone gets a
    // "%" suffix. Each list row is built with line(), which drops null and blank parts, so
    // line("AB12", null, " ", "Car") gives "AB12 · Car". A null list becomes an empty one, so its
    // card still opens, while stats paired with null have no drill-down.
    return listOf(
        StatItem("Detained", "${s.my_vehicles}", orange, Icons.Default.DirectionsCar) to
            m.detain_vehicles.orEmpty().map { line(it.mvact_reg_no, it.vehicle_type, it.police_station, it.created_at) },
        StatItem("Today", "${s.today_vehicles}", orange, Icons.Default.Today) to null,
        StatItem("This Week", "${s.weekly_vehicles}", orange, Icons.Default.DateRange) to null,
        StatItem("This Month", "${s.monthly_vehicles}", orange, Icons.Default.DateRange) to null,
        StatItem("Pending Release", "${s.pending_vehicles}", orange, Icons.Default.HourglassEmpty) to
            m.pending_vehicles.orEmpty().map { line(it.mvact_reg_no, it.vehicle_type, it.created_at) },
        StatItem("Released Detained", "${s.released_detain_vehicles}", green, Icons.Default.CheckCircle) to
            m.released_detain_vehicles.orEmpty().map { line(it.mvact_reg_no, it.vehicle_handover_name, it.vehicle_release_date) },
        StatItem("Muddamal", "${s.my_muddamal}", blue, Icons.Default.DirectionsCar) to
            m.muddamal_vehicles.orEmpty().map { line(it.m_pavti_no, it.rto_reg_no, it.vehicle_color, it.created_at) },
        StatItem("Muddamal This Month", "${s.monthly_muddamal}", blue, Icons.Default.DateRange) to null,
        StatItem("Released Muddamal", "${s.released_vehicles}", green, Icons.Default.CheckCircle) to
            m.released_vehicles.orEmpty().map { line(it.m_pavti_no, it.rto_reg_no, it.release_receiver_name, it.release_date) },
        StatItem("Court Cases", "${s.court_case_muddamal}", blue, Icons.Default.Gavel) to
            m.court_vehicles.orEmpty().map { line(it.m_pavti_no, it.rto_reg_no, it.court_case_no) },
        StatItem("Pending Court Update", "${s.pending_court_update}", blue, Icons.Default.HourglassEmpty) to
            m.pending_court_vehicles.orEmpty().map { line(it.m_pavti_no, it.rto_reg_no, it.created_at) },
        StatItem("Auction", "${s.auction_vehicles}", blue, Icons.Default.Sell) to
            m.auction_vehicles.orEmpty().map { line(it.m_pavti_no, it.rto_reg_no, it.vehicle_color) },
        StatItem("With Photo", "${s.with_photo}", grey, Icons.Default.Photo) to null,
        StatItem("Without Photo", "${s.without_photo}", grey, Icons.Default.Photo) to null,
        StatItem("Release Rate", "${s.release_rate}%", green, Icons.Default.CheckCircle) to null,
        StatItem("Court Disposed", "${s.court_disposed}", grey, Icons.Default.Build) to null
    )
}
