/*
 * Stand-in for the app's backend (the PHP endpoints of ApiService and MuddamalApi), which can't be
 * had here. It serves them on loopback, doing the real work in memory: users, detained and
 * muddamal records, uploaded files, dashboard counts, search and QR tokens. start() points the
 * app's two base URLs (system properties) at it.
 */
package stubs

import com.example.vehical_register.models.DashboardData
import com.example.vehical_register.models.DashboardStats
import com.example.vehical_register.models.MenuItem
import com.example.vehical_register.models.ModalsData
import com.example.vehical_register.models.MuddamalListData
import com.example.vehical_register.models.MuddamalVehicle
import com.example.vehical_register.models.RecentActivity
import com.example.vehical_register.models.SearchData
import com.example.vehical_register.models.SearchResult
import com.example.vehical_register.models.SidebarData
import com.example.vehical_register.models.User
import com.example.vehical_register.models.VehicleDetain
import com.example.vehical_register.models.VehicleListData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.MultipartReader
import okio.buffer
import okio.source

object StubServer {
    class Account(val user: User, val password: String)

    /** A request's fields (JSON body, multipart text parts or the query) and its uploaded files. */
    class Request(val fields: Map<String, String>, val files: Map<String, List<Pair<String, ByteArray>>>) {
        operator fun get(name: String) = fields[name].orEmpty()
        fun int(name: String) = fields[name]?.trim()?.toIntOrNull() ?: 0
    }

    val accounts = listOf(
        Account(User(1, "officer", "Ramesh Patel", "officer@example.com", "9000000001", "officer", "City Police Station", listOf("City Police Station")), "officer123"),
        Account(User(2, "admin", "Anita Shah", "admin@example.com", "9000000002", "admin", "City Police Station", listOf("City Police Station")), "admin123"),
        Account(User(3, "rural", "Vikram Desai", null, null, "officer", "Rural Police Station"), "rural123")
    )
    val detained = mutableListOf<VehicleDetain>()
    val muddamal = mutableListOf<MuddamalVehicle>()
    val files = ConcurrentHashMap<String, ByteArray>()
    private val gson = Gson()
    private var nextId = 1
    private var base = ""
    private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    @Synchronized
    fun start(): String {
        if (base.isNotEmpty()) return base
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        System.setProperty("vehicle_register.api_base", "$base/api/")
        System.setProperty("vehicle_register.muddamal_base", base)
        return base
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        if (path.startsWith("/uploads/")) {
            val bytes = files[path.removePrefix("/uploads/")]
            ex.sendResponseHeaders(if (bytes == null) 404 else 200, if (bytes == null) -1 else bytes.size.toLong())
            bytes?.let { ex.responseBody.write(it) }
            return
        }
        val req = parse(ex)
        val (code, reply) = synchronized(this) {
            if (path.endsWith("api_muddamal_by_token.php")) byToken(req["token"]) else 200 to route(path.substringAfterLast('/'), req)
        }
        val out = gson.toJson(reply).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, out.size.toLong())
        ex.responseBody.write(out)
    }

    private fun parse(ex: HttpExchange): Request {
        val fields = mutableMapOf<String, String>()
        val uploads = mutableMapOf<String, MutableList<Pair<String, ByteArray>>>()
        ex.requestURI.rawQuery?.split('&')?.forEach {
            fields[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        if (type.startsWith("multipart/")) {
            MultipartReader(ex.requestBody.source().buffer(), type.substringAfter("boundary=")).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                    val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    if (filename == null) fields[name] = part.body.readUtf8()
                    else uploads.getOrPut(name) { mutableListOf() }.add(filename to part.body.readByteArray())
                }
            }
        } else if (ex.requestMethod == "POST") {
            val body = ex.requestBody.readBytes().decodeToString()
            gson.fromJson(body, JsonObject::class.java)?.entrySet()?.forEach { (k, v) -> fields[k] = v.asString }
        }
        return Request(fields, uploads)
    }

    private fun ok(message: String, data: Any?) = mapOf("status" to true, "message" to message, "data" to data)
    private fun fail(message: String) = mapOf("status" to false, "message" to message)

    private fun route(endpoint: String, req: Request): Map<String, Any?> {
        if (endpoint == "login.php") {
            val account = accounts.firstOrNull { it.user.username == req["username"].trim() && it.password == req["password"] }
                ?: return fail("Invalid username or password")
            return ok("Login successful", account.user)
        }
        val user = accounts.firstOrNull { it.user.user_id == req.int("user_id") }?.user ?: return fail("Invalid user")
        val station = user.police_station
        val myDetained = detained.filter { it.police_station == station }.sortedByDescending { it.vdwd_id }
        val myMuddamal = muddamal.filter { it.police_station == station }.sortedByDescending { it.vm_id }
        return when (endpoint) {
            "sidebar.php" -> ok("Menu loaded", SidebarData(user, menu))
            "dashboard.php" -> ok("Dashboard loaded", dashboard(user, myDetained, myMuddamal))
            "vehicle_detain_list.php" -> ok("Vehicles loaded", VehicleListData(station, user.role, myDetained.size, myDetained))
            "vehicle_muddamal_list.php" -> ok("Records loaded", MuddamalListData(station, user.role, myMuddamal.size, myMuddamal))
            "vehicle_detain_save.php" -> saveDetain(user, req, myDetained)
            "vehicle_release_save.php" -> releaseDetain(user, req, myDetained)
            "vehicle_muddamal_save.php" -> saveMuddamal(user, req, myMuddamal)
            "vehicle_muddamal_release.php" -> releaseMuddamal(req, myMuddamal)
            "vehicle_muddamal_delete.php" -> {
                val record = myMuddamal.firstOrNull { it.vm_id == req.int("vm_id") } ?: return fail("Record not found")
                muddamal.remove(record)
                ok("Muddamal record deleted", record)
            }
            "vehicle_search.php" -> search(req, myDetained, myMuddamal)
            else -> fail("Unknown endpoint $endpoint")
        }
    }

    private val menu = listOf(
        MenuItem("dashboard", "Dashboard", "dashboard", "dashboard"),
        MenuItem("detain", "Detained Vehicles", "car", "detain_list"),
        MenuItem("muddamal", "Muddamal Vehicles", "gavel", "muddamal_list"),
        MenuItem("search", "Vehicle Search", "search", "search"),
        MenuItem("scan", "Scan QR", "qr", "scan"),
        MenuItem("logout", "Logout", "logout", "logout", divider = "top", danger = true)
    )

    /** Saves an uploaded file under a new name, or keeps the given one when nothing was sent. */
    private fun store(req: Request, part: String, existing: String?): String? {
        val (name, bytes) = req.files[part]?.firstOrNull() ?: return existing?.takeIf { it.isNotBlank() }
        return storeBytes(name, bytes)
    }

    private fun storeBytes(name: String, bytes: ByteArray): String {
        val stored = "${UUID.randomUUID().toString().take(8)}_$name"
        files[stored] = bytes
        return stored
    }

    private fun url(name: String?) = name?.let { "$base/uploads/$it" }
    private fun token() = UUID.randomUUID().toString().replace("-", "").take(16)
    private fun now() = LocalDateTime.now().format(stamp)

    private fun saveDetain(user: User, req: Request, mine: List<VehicleDetain>): Map<String, Any?> {
        if (req["mvact_reg_no"].isBlank()) return fail("MVACT registration number is required")
        val old = if (req["action"] == "update") {
            mine.firstOrNull { it.vdwd_id == req.int("vdwd_id") } ?: return fail("Vehicle not found")
        } else {
            val t = token()
            VehicleDetain(nextId++, police_station = user.police_station, created_by = user.user_id, created_by_name = user.full_name,
                qr_token = t, qr_url = "$base/vehicle_detain_view.php?token=$t", is_released = "0", created_at = now())
        }
        val photo = store(req, "vehicle_photo", req["existing_photo"])
        val record = old.copy(
            sr_no = old.vdwd_id.toString(), mvact_reg_no = req["mvact_reg_no"], vehicle_type = req["vehicle_type"],
            mvact_reg_date = req["mvact_reg_date"], rto_reg_no = req["rto_reg_no"], chassis_no = req["chassis_no"],
            engine_no = req["engine_no"], vehicle_color = req["vehicle_color"], vehicle_rider_name = req["vehicle_rider_name"],
            vehicle_rider_address = req["vehicle_rider_address"], vehicle_rider_mobile = req["vehicle_rider_mobile"],
            vehicle_owner_name = req["vehicle_owner_name"], vehicle_owner_address = req["vehicle_owner_address"],
            vehicle_owner_mobile = req["vehicle_owner_mobile"], police_officer_name = req["police_officer_name"],
            remarks = req["remarks"], vehicle_photo = photo, vehicle_photo_url = url(photo)
        )
        detained.removeAll { it.vdwd_id == record.vdwd_id }
        detained.add(record)
        return ok(if (req["action"] == "update") "Vehicle updated successfully" else "Vehicle saved successfully", record)
    }

    private fun releaseDetain(user: User, req: Request, mine: List<VehicleDetain>): Map<String, Any?> {
        val old = mine.firstOrNull { it.vdwd_id == req.int("vdwd_id") } ?: return fail("Vehicle not found")
        if (old.is_released == "1") return fail("Vehicle is already released")
        if (req["vehicle_handover_name"].isBlank()) return fail("Handover name is required")
        val rto = store(req, "rto_receipt_attach", null)
        val rc = store(req, "rc_attach", null)
        val front = store(req, "aadhaar_attach_front", null)
        val back = store(req, "aadhaar_attach_back", null)
        val record = old.copy(
            is_released = "1", release_id = old.vdwd_id, rto_receipt_no = req["rto_receipt_no"], receipt_date = req["receipt_date"],
            receipt_amount = req["receipt_amount"], vehicle_release_date = req["vehicle_release_date"].ifBlank { now() },
            vehicle_handover_name = req["vehicle_handover_name"], handover_mobile = req["handover_mobile"],
            vehicle_release_by_officer = req["vehicle_release_by_officer"].ifBlank { user.full_name },
            release_remarks = req["release_remarks"], rto_receipt_attach = rto, rc_attach = rc, aadhaar_attach_front = front,
            aadhaar_attach_back = back, rto_receipt_attach_url = url(rto), rc_attach_url = url(rc),
            aadhaar_front_url = url(front), aadhaar_back_url = url(back)
        )
        detained[detained.indexOf(old)] = record
        return ok("Vehicle released successfully", record)
    }

    private fun saveMuddamal(user: User, req: Request, mine: List<MuddamalVehicle>): Map<String, Any?> {
        if (req["m_pavti_no"].isBlank()) return fail("Muddamal pavti number is required")
        val old = if (req["action"] == "update") {
            mine.firstOrNull { it.vm_id == req.int("vm_id") } ?: return fail("Record not found")
        } else {
            val t = token()
            MuddamalVehicle(nextId++, police_station = user.police_station, created_by = user.user_id, created_by_name = user.full_name,
                qr_token = t, qr_url = "$base/api/api_muddamal_by_token.php?token=$t", is_released = "0", created_at = now())
        }
        val photo = store(req, "vehicle_photo_attach", req["existing_photo"])
        val order = store(req, "court_order_attach", req["existing_court_order"])
        val record = old.copy(
            m_pavti_no = req["m_pavti_no"], m_pavti_date = req["m_pavti_date"], crime_reg_number_kalam = req["crime_reg_number_kalam"],
            crime_head = req["crime_head_other"].takeIf { req["crime_head"].equals("other", true) && it.isNotBlank() } ?: req["crime_head"],
            vehicle_rider_name = req["vehicle_rider_name"], vehicle_rider_address = req["vehicle_rider_address"],
            vehicle_rider_mobile = req["vehicle_rider_mobile"], vehicle_owner_name = req["vehicle_owner_name"],
            vehicle_owner_address = req["vehicle_owner_address"], vehicle_owner_mobile = req["vehicle_owner_mobile"],
            vehicle_color = req["vehicle_color"], rto_reg_no = req["rto_reg_no"], engine_no = req["engine_no"],
            chassis_no = req["chassis_no"], vehicle_model = req["vehicle_model"], rto_office = req["rto_office"],
            vehicle_company_name = req["vehicle_company_name"], court_case_no = req["court_case_no"],
            court_case_date = req["court_case_date"], court_nikal_date = req["court_nikal_date"],
            court_order_details = req["court_order_details"], is_vehicle_auction = req["is_vehicle_auction"].ifBlank { "0" },
            vehicle_photo_attach = photo, vehicle_photo_url = url(photo), court_order_attach = order, court_order_url = url(order)
        )
        muddamal.removeAll { it.vm_id == record.vm_id }
        muddamal.add(record)
        return ok(if (req["action"] == "update") "Muddamal updated successfully" else "Muddamal saved successfully", record)
    }

    private fun releaseMuddamal(req: Request, mine: List<MuddamalVehicle>): Map<String, Any?> {
        val old = mine.firstOrNull { it.vm_id == req.int("vm_id") } ?: return fail("Record not found")
        if (old.is_released == "1") return fail("Muddamal is already released")
        if (req["receiver_name"].isBlank()) return fail("Receiver name is required")
        val stored = req.files["release_attachments[]"].orEmpty().map { (name, bytes) -> storeBytes(name, bytes) }
        val record = old.copy(
            is_released = "1", release_date = now(), release_receiver_name = req["receiver_name"],
            release_receiver_address = req["receiver_address"], release_receiver_mobile = req["receiver_mobile"],
            release_remarks = req["release_remarks"], release_attachments = stored.joinToString(","),
            release_attachment_urls = stored.mapNotNull { url(it) }
        )
        muddamal[muddamal.indexOf(old)] = record
        return ok("Muddamal released successfully", record)
    }

    /** Case-insensitive partial match over one field, or over every text field for "all". */
    private fun search(req: Request, mine: List<VehicleDetain>, myMuddamal: List<MuddamalVehicle>): Map<String, Any?> {
        val term = req["search_term"].trim().lowercase()
        val type = req["search_type"].ifBlank { "all" }
        if (term.isEmpty()) return fail("Search term is required")
        val rows = mine.map { "DETAIN" to gson.toJsonTree(it).asJsonObject } + myMuddamal.map { "MUDDAMAL" to gson.toJsonTree(it).asJsonObject }
        val results = rows.filter { (_, json) ->
            json.entrySet().any { (k, v) ->
                (type == "all" || k == type) && v.isJsonPrimitive && !k.endsWith("_url") && k != "qr_token" &&
                    v.asString.lowercase().contains(term)
            }
        }.map { (kind, json) -> json.addProperty("record_type", kind); gson.fromJson(json, SearchResult::class.java) }
        return ok(if (results.isEmpty()) "No records found" else "${results.size} records found", SearchData(req["search_term"], type, results.size, results))
    }

    private fun byToken(token: String): Pair<Int, Map<String, Any?>> {
        val record = muddamal.firstOrNull { it.qr_token == token }
            ?: return 404 to mapOf("success" to false, "message" to "No muddamal vehicle found for this QR code")
        return 200 to mapOf("success" to true, "data" to record)
    }

    private inline fun <reified T> mini(o: Any): T = gson.fromJson(gson.toJsonTree(o), T::class.java)

    private fun dashboard(user: User, det: List<VehicleDetain>, mud: List<MuddamalVehicle>): DashboardData {
        val now = LocalDateTime.now()
        fun at(s: String?) = s?.let { LocalDateTime.parse(it, stamp) } ?: now
        val released = det.filter { it.is_released == "1" }
        val releasedMud = mud.filter { it.is_released == "1" }
        val court = mud.filter { !it.court_case_no.isNullOrBlank() }
        val auction = mud.filter { it.is_vehicle_auction == "1" }
        val all = det.size + mud.size
        val stats = DashboardStats(
            my_vehicles = det.size,
            monthly_vehicles = det.count { at(it.created_at).let { d -> d.year == now.year && d.month == now.month } },
            weekly_vehicles = det.count { at(it.created_at).isAfter(now.minusDays(7)) },
            today_vehicles = det.count { at(it.created_at).toLocalDate() == now.toLocalDate() },
            released_vehicles = releasedMud.size,
            released_detain_vehicles = released.size,
            pending_vehicles = det.size - released.size,
            my_muddamal = mud.size,
            monthly_muddamal = mud.count { at(it.created_at).let { d -> d.year == now.year && d.month == now.month } },
            court_case_muddamal = court.size,
            pending_court_update = mud.size - court.size,
            auction_vehicles = auction.size,
            with_photo = det.count { it.vehicle_photo != null } + mud.count { it.vehicle_photo_attach != null },
            without_photo = det.count { it.vehicle_photo == null } + mud.count { it.vehicle_photo_attach == null },
            release_rate = if (all == 0) 0 else (released.size + releasedMud.size) * 100 / all,
            court_disposed = mud.count { !it.court_nikal_date.isNullOrBlank() }
        )
        val recent = (det.map { RecentActivity(it.vdwd_id, it.mvact_reg_no.orEmpty(), it.vehicle_type.orEmpty(), it.created_at.orEmpty(), if (it.is_released == "1") "Released" else "Detained", "DETAIN") } +
            mud.map { RecentActivity(it.vm_id, it.m_pavti_no.orEmpty(), "Muddamal", it.created_at.orEmpty(), if (it.is_released == "1") "Released" else "In custody", "MUDDAMAL") })
            .sortedByDescending { it.id }.take(10)
        val modals = ModalsData(
            det.map { mini(it) }, mud.map { mini(it) }, releasedMud.map { mini(it) }, released.map { mini(it) },
            det.filter { it.is_released != "1" }.map { mini(it) }, court.map { mini(it) },
            mud.filter { it.court_case_no.isNullOrBlank() }.map { mini(it) }, auction.map { mini(it) }
        )
        return DashboardData(user, now.format(stamp), now.format(DateTimeFormatter.ofPattern("dd MMM yyyy")),
            now.format(DateTimeFormatter.ofPattern("hh:mm a")), stats, recent, modals)
    }
}
