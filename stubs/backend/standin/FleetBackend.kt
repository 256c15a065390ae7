/*
 * Stand-in for the fleet backend: the server behind the app commands real vehicles, so it is not
 * rebuilt; this plain stand-in (test code: stubs/backend is a test source root, never part of the
 * app) lets the app's code run. It is a small HTTP server on this machine, okhttp3 MockWebServer
 * with a Dispatcher, that answers every path the fleet API services (com.sysarel.fleetapi.service)
 * and the legacy app.communication requests (R.string.url_sub_*) call, from in-memory state
 * (FleetState) that those requests change.
 *
 * It listens on http://localhost:80. A run points the app at it with
 * UrlChangeHandler.setUrl("http://localhost", context) and UrlChangeHandler.init(context): the v4
 * API is served under /api/v4/ (answers wrapped as {status, errors, messages, data}), the v3 API
 * and the legacy stack under /api/prod/v3.02/ (plain objects and lists; errors {code, error, key}).
 *
 * Sessions: a v3 login (Basic e-mail:password, body {"mfaToken"}) first answers code 900001 and
 * sends an e-mail code, then, with that code, the user with a v3 token (30 days); v4 auth/login
 * trades the v3 token for a v4 token (1 hour), auth/refresh renews it while the v3 token lives.
 * Opening a car asks once per session for an SMS code (10500; the code is sent at the same time).
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.util.Base64
import javax.imageio.ImageIO
import javax.net.ServerSocketFactory
import kotlin.math.roundToLong
import okio.Buffer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import standin.BookingState.ENDED
import standin.BookingState.OPENED
import standin.BookingState.RESERVED

class FleetBackend {

    private val server = MockWebServer()
    private val state = FleetState()
    private val lock = Any()
    private val gson = Gson()
    private val routes = routes()

    /** Starts serving on http://localhost:80. */
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(lock) { handle(request) }
        }
        server.serverSocketFactory = NoDelayServerSockets
        server.start(InetAddress.getByName("localhost"), PORT)
    }

    fun shutdown() = server.shutdown()

    /** Requests received so far. */
    val requestCount: Int get() = server.requestCount

    /** The last code sent to an e-mail address (login) or phone number (opening a car). */
    fun sentCode(recipient: String): String? = synchronized(lock) { state.outbox[recipient] }

    /** A car's reservation state (0 free, 1 reserved, 2 in a rental). */
    fun carState(carId: Long): Int = synchronized(lock) { state.cars.first { it.id == carId }.state }

    /** What a car's latest booking did to it: greetings and the locks its hardware actions set. */
    fun hardware(carId: Long): Map<String, Any> =
        synchronized(lock) { state.bookings.last { it.car.id == carId }.let { it.locks + ("greetings" to it.greetings) } }

    /** Lets the backend's clock run on: tokens, codes and reservations expire by it. */
    fun passTime(millis: Long) = synchronized(lock) { state.offset += millis }

    /** Changes a car as the fleet's other customers and staff do: 0 free, 1 reserved, 2 in a rental, 3 cannot be reserved. */
    fun setCarState(carId: Long, carState: Int) = synchronized(lock) { state.cars.first { it.id == carId }.state = carState }

    /** The operator's oldest supported app version (the served configuration asks older apps to update). */
    fun setMinimumAppVersion(version: String?) = synchronized(lock) { state.minimumAppVersion = version }

    /** The operator's choice whether a picture of the parked car is asked for after each rental (served configuration). */
    fun setAfterRentalPicture(asked: Boolean) = synchronized(lock) { state.afterRentalPicture = asked }

    /** The log events received so far (v3 log/events bodies, as sent). */
    fun loggedEvents(): List<String> = synchronized(lock) { state.loggedEvents.toList() }

    /** The answers sent to a survey (their bodies), as the service team reads them. */
    fun surveyAnswers(surveyId: Long): List<String> = synchronized(lock) { state.surveyAnswers.filter { it.first == surveyId }.map { it.second.toString() } }

    /** The trip survey's answers sent for a reservation (the latest body), null when none came. */
    fun tripSurvey(reservationId: Long): String? = synchronized(lock) { state.tripSurveys[reservationId]?.toString() }

    /** The damage and status reports sent for a reservation, each with the number of its pictures received. */
    fun reports(reservationId: Long): List<String> =
        synchronized(lock) { state.reports.filter { it.reservationId == reservationId }.map { state.reportJson(it).apply { addProperty("images", it.images) }.toString() } }

    /** The test's own set-up: the backend holds an open invoice (one the customer pays in the app) for the account. */
    fun openInvoice(email: String, amount: Double): Long = synchronized(lock) {
        val invoice = Invoice(state.nextId(), state.accounts.first { it.email == email }.userId, null, amount, state.now())
        invoice.status = FleetState.NEEDS_AUTHORIZATION
        state.invoices += invoice
        invoice.id
    }

    /**
     * PayFort's notice of a paid transaction to the merchant (the backend): the invoice that the
     * request's merchant_reference names is paid. Only a test passes PayFort's paid transactions
     * here (the PayFort SDK stand-in, FortSdk.payFromNowOn).
     */
    fun payfortPaid(request: Map<String, Any?>) = synchronized(lock) {
        val id = request["merchant_reference"]?.toString()?.toLongOrNull()
        state.invoices.firstOrNull { it.id == id && "user:${it.userId}" == request["merchant_extra"] }?.status = "paid"
    }

    /** The operator's set-up: credit cards are taken through this gateway ("stripe" or "payfort") alone. */
    fun cardsThrough(gatewayName: String) = synchronized(lock) {
        state.gateways.replaceAll { g -> if (g.name == gatewayName) g else Gateway(g.id, g.name, g.apiKey, g.paymentTypes.filter { it.first != CREDIT_CARD }) }
    }

    /**
     * A test's own call: PayFort's merchant page tokenizes cards from now on (true); by default, and
     * after false, it refuses them.
     */
    fun payfortTokenizes(on: Boolean) = synchronized(lock) { payfortTokenizing = on }

    private var payfortTokenizing = false

    companion object {
        const val PORT = 80
        /** The seeded user; logging in asks for the code sent to this address. */
        const val USER_EMAIL = FleetState.USER_EMAIL
        const val USER_PASSWORD = FleetState.USER_PASSWORD
        /** Where the seeded user's SMS codes go. */
        const val USER_PHONE = FleetState.USER_PHONE

        private const val V3_PREFIX = "/api/prod/v3.02/"
        private const val V4_PREFIX = "/api/v4/"
        private const val DIRECTIONS_PATH = "/maps/api/directions/json"
        private const val PAYFORT_API_PATH = "/FortAPI/paymentApi"
        private const val PAYFORT_PAGE_PATH = "/FortAPI/paymentPage"
        private const val CREDIT_CARD = 2L

        // v3 error codes (the app has a message for each)
        private const val E_UNAUTHORIZED = 10001
        private const val E_FORBIDDEN = 10002
        private const val E_NOT_FOUND = 10003
        private const val E_CREDENTIALS = 10101
        private const val E_MFA_WRONG = 10102
        private const val E_LICENCE = 10106
        private const val E_INVALID = 10120
        private const val E_UNAVAILABLE = 10301
        private const val E_ACTIVE_BOOKING = 10401
        private const val E_TERMS = 10402
        private const val E_OTP_REQUIRED = 10500
        private const val E_OTP_EXPIRED = 10501
        private const val E_OTP_WRONG = 10502
        private const val E_STATE = 10503
        private const val E_RETURN_AREA = 10504
        private const val E_DURATION = 10505
        private const val MFA_REQUIRED = 900001
        private const val NEARBY_METRES = 10_000.0
        private const val NEARBY_COUNT = 20
        private val ADDRESS_FIELDS = setOf(
            "city", "companyName", "country", "firstName", "houseNumber", "lastName", "name", "paymentMethodId", "street", "taxId", "title", "zipCode"
        )
        private val ADDON_TYPES = listOf(
            obj(
                "rentAddonTypeId" to 1, "title" to "Insurance", "selectType" to "0",
                "addons" to listOf(
                    obj("rentAddonId" to 1, "title" to "Basic cover", "description" to "Excess 1000 EUR", "price" to "0.00", "priceType" to "1"),
                    obj("rentAddonId" to 2, "title" to "Full cover", "description" to "No excess", "price" to "9.00", "priceType" to "1")
                )
            ),
            obj(
                "rentAddonTypeId" to 2, "title" to "Extras", "selectType" to "1",
                "addons" to listOf(obj("rentAddonId" to 3, "title" to "Child seat", "description" to "9-18 kg", "price" to "5.00", "priceType" to "2"))
            )
        )
    }

    // ---- plumbing ------------------------------------------------------------------------------

    /** Answers go out at once (no Nagle delay on each small write). */
    private object NoDelayServerSockets : ServerSocketFactory() {
        private fun socket() = object : ServerSocket() {
            override fun accept(): Socket = Socket().also { implAccept(it); it.tcpNoDelay = true }
        }

        override fun createServerSocket(): ServerSocket = socket()
        override fun createServerSocket(port: Int): ServerSocket = socket().apply { bind(InetSocketAddress(port)) }
        override fun createServerSocket(port: Int, backlog: Int): ServerSocket =
            socket().apply { bind(InetSocketAddress(port), backlog) }
        override fun createServerSocket(port: Int, backlog: Int, address: InetAddress?): ServerSocket =
            socket().apply { bind(InetSocketAddress(address, port), backlog) }
    }

    private enum class Api { V3, V4 }

    /**
     * Who may call: anyone, the holder of a live v3 / v4 token, (refresh) of a renewable v4 token, or
     * (v4 logout) of a v4 token that has not run out, though its v3 session may have just ended.
     */
    private enum class Access { PUBLIC, V3, V4, V3_FOR_V4, V4_RENEW, V4_LOGOUT }

    private class Route(val api: Api, val method: String, path: String, val access: Access, val handle: (Call) -> MockResponse) {
        val segments = path.split('/')

        fun params(path: List<String>): Map<String, String>? {
            if (path.size != segments.size) return null
            val params = mutableMapOf<String, String>()
            segments.zip(path).forEach { (s, p) ->
                if (s.startsWith("{")) params[s.trim('{', '}')] = p else if (s != p) return null
            }
            return params
        }
    }

    private class Refusal(val status: Int, val code: Int, override val message: String, val key: String) : RuntimeException(message)

    private fun refuse(status: Int, code: Int, message: String, key: String): Nothing = throw Refusal(status, code, message, key)

    private fun notFound(what: String): Nothing = refuse(404, E_NOT_FOUND, "$what not found", "error_not_found")

    private fun invalid(message: String): Nothing = refuse(422, E_INVALID, message, "error_invalid_data")

    private inner class Call(val request: RecordedRequest, val params: Map<String, String>, val token: Token?) {
        val url = request.requestUrl!!
        val account: Account get() = state.account(token!!.userId)
        val text: String by lazy { request.body.clone().readUtf8() }
        val body: JsonObject by lazy {
            val json = try {
                if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text)
            } catch (e: RuntimeException) {
                refuse(400, E_INVALID, "The request body is not JSON", "error_bad_request")
            }
            when {
                json.isJsonObject -> json.asJsonObject
                json.isJsonNull -> JsonObject()
                else -> refuse(400, E_INVALID, "The request body must be a JSON object", "error_bad_request")
            }
        }

        fun id(name: String): Long = params[name]?.toLongOrNull() ?: notFound(name)
        fun query(name: String): String? = url.queryParameter(name)
        fun coordinate(name: String): Double =
            query(name)?.replace(',', '.')?.toDoubleOrNull() ?: invalid("Query parameter $name must be a number")

        /** The v3 paths name the user: only the caller's own. */
        fun ownUser(): Account = account.also {
            if (params["userId"] != it.userId.toString()) refuse(403, E_FORBIDDEN, "Not your account", "error_forbidden")
        }

        fun booking(): Booking {
            val id = id("reservationId")
            return state.bookings.firstOrNull { it.id == id && it.userId == token!!.userId } ?: notFound("Reservation")
        }
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: "/"
        val api = when {
            path.startsWith(V3_PREFIX) -> Api.V3
            path.startsWith(V4_PREFIX) -> Api.V4
            path.startsWith("/img/") -> return image(path)
            path == DIRECTIONS_PATH -> return directions(request)
            path == PAYFORT_API_PATH -> return payfortSdkToken(request)
            path == PAYFORT_PAGE_PATH -> return payfortTokenization(request)
            else -> return MockResponse().setResponseCode(404)
        }
        val segments = path.removePrefix(if (api == Api.V3) V3_PREFIX else V4_PREFIX).split('/').filter { it.isNotEmpty() }
        return try {
            state.sweep()
            val matching = routes.filter { it.api == api }.mapNotNull { r -> r.params(segments)?.let { r to it } }
            if (matching.isEmpty()) notFound("Path $path")
            val (route, params) = matching.firstOrNull { it.first.method == request.method }
                ?: refuse(405, E_INVALID, "Method ${request.method} not allowed on $path", "error_method")
            val token = authenticate(route.access, request)
            route.handle(Call(request, params, token))
        } catch (e: Refusal) {
            failure(api, e)
        }
    }

    private fun authenticate(access: Access, request: RecordedRequest): Token? {
        if (access == Access.PUBLIC) return null
        val token = request.getHeader("Authorization")?.takeIf { it.startsWith("Bearer ") }
            ?.removePrefix("Bearer ")?.trim()?.let { state.tokens[it] }
        val now = state.now()
        val valid = token != null && when (access) {
            Access.V3, Access.V3_FOR_V4 -> !token.v4 && token.alive(now)
            Access.V4 -> token.v4 && token.alive(now)
            Access.V4_LOGOUT -> token.v4 && !token.revoked && now < token.expires
            else -> token.v4 && token.renewable(now)
        }
        if (!valid) refuse(401, E_UNAUTHORIZED, "The access token is unknown or has expired", "error_unauthorized")
        return token
    }

    /**
     * The pictures that the seed names (FleetState.IMAGES): plain placeholders, one solid shape in
     * a colour of its kind; round for map markers and pins, a wide block for vehicle and city
     * pictures, a small square for icons.
     */
    private fun image(path: String): MockResponse {
        val name = path.substringAfterLast('/').substringBefore('.')
        val kind = path.removePrefix("/img/").substringBefore('/')
        val color = when {
            name == "marker-active" || name == "pin-active" -> 0xFF8F00
            name == "marker-cluster" -> 0x7B1FA2
            name.startsWith("energy") -> 0x2E7D32
            name.startsWith("marker") || name.startsWith("pin") -> 0x1E70DC
            kind == "vehicle-types" -> 0x455A64
            kind == "locations" -> 0x00897B
            kind == "territories" -> 0xF9A825
            kind == "damage-groups" -> 0xC62828
            else -> 0x6D4C41
        }
        val round = name.startsWith("marker") || name.startsWith("pin") || name.startsWith("energy")
        val wide = name in setOf("detail", "list", "branding") || kind == "locations"
        val (w, h) = if (wide) 320 to 192 else if (name.startsWith("energy")) 16 to 16 else 48 to 48
        val picture = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
        with(picture.createGraphics()) {
            this.color = Color(color)
            if (round) fillOval(0, 0, w, h) else fillRect(0, 0, w, h)
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))
    }

    /**
     * The directions service (maps.googleapis.com, reached through the client's base-URL setting):
     * a walking route from origin to destination ("lat,lng"), first along the origin's latitude,
     * then along the destination's longitude, as a route with one leg whose overview polyline is
     * in the encoded polyline format.
     */
    private fun directions(request: RecordedRequest): MockResponse {
        // No API key is read and the mode parameter is ignored, so every answer is the same walk;
        // the Directions service refuses requests without a key and plans driving routes unless
        // asked otherwise.
        val url = request.requestUrl!!
        // Only numeric "lat,lng" pairs are accepted; an address or a place ID, which the
        // Directions service also accepts, gives INVALID_REQUEST here.
        fun point(name: String) = url.queryParameter(name)?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
            ?.takeIf { it.size == 2 }
        val from = point("origin")
        val to = point("destination")
        if (from == null || to == null) {
            return json(200, obj("status" to "INVALID_REQUEST", "error_message" to "origin and destination must be lat,lng", "routes" to emptyList<Any>()))
        }
        // The route is two straight stretches that turn at the origin's latitude and the
        // destination's longitude, not a street route; for example, from 0,0 to 1,1 it turns at
        // 0,1.
        val path = listOf(from, listOf(from[0], to[1]), to)
        val metres = path.zipWithNext { a, b -> FleetState.distance(a[0], a[1], b[0], b[1]) }.sum().roundToLong()
        fun place(p: List<Double>) = obj("lat" to p[0], "lng" to p[1])
        // Duration assumes 1.4 m/s and adds one to the whole minutes: 1400 m gives 1000 s and "17
        // min". The steps list stays empty, where the Directions service lists each manoeuvre.
        val leg = obj(
            "distance" to obj("value" to metres, "text" to "$metres m"),
            "duration" to obj("value" to metres * 10 / 14, "text" to "${metres * 10 / 14 / 60 + 1} min"),
            "start_location" to place(from), "end_location" to place(to), "steps" to emptyList<Any>()
        )
        val route = obj(
            "summary" to "", "legs" to listOf(leg), "warnings" to emptyList<Any>(),
            "overview_polyline" to obj("points" to encodePolyline(path)),
            "bounds" to obj(
                "northeast" to place(listOf(maxOf(from[0], to[0]), maxOf(from[1], to[1]))),
                "southwest" to place(listOf(minOf(from[0], to[0]), minOf(from[1], to[1])))
            )
        )
        // geocoded_waypoints is empty and the summary is blank, where the Directions service
        // returns one geocoded entry per waypoint and names the route's main road.
        return json(200, obj("status" to "OK", "geocoded_waypoints" to emptyList<Any>(), "routes" to listOf(route)))
    }

    /**
     * PayFort's payment API (paymentservices.payfort.com, reached through the app's base-URL
     * setting), its one call here: an SDK token (service_command SDK_TOKEN) for the device, which
     * the PayFort SDK then pays with.
     */
    private fun payfortSdkToken(request: RecordedRequest): MockResponse {
        val body = JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject
        val fields = listOf("service_command", "access_code", "merchant_identifier", "device_id", "signature")
        val missing = fields.filter { body.get(it)?.asString.isNullOrEmpty() }
        // Fields are checked only for presence; the signature is not recomputed, whereas PayFort
        // refuses a request whose signature does not match its parameters. When all fields are
        // present but the command is different, the message names service_command.
        if (missing.isNotEmpty() || body.get("service_command").asString != "SDK_TOKEN") {
            return json(200, obj("response_code" to "00008", "response_message" to "Missing or invalid parameter: ${missing.ifEmpty { fields.take(1) }.first()}", "status" to "00"))
        }
        body.addProperty("sdk_token", state.secret(16))
        body.addProperty("response_code", "22000")
        body.addProperty("response_message", "Success")
        body.addProperty("status", "22")
        return json(200, body)
    }

    /**
     * PayFort's merchant page (checkout.payfort.com, reached through the app's base-URL setting),
     * its one call here: a card's tokenization (service_command TOKENIZATION, form fields). It
     * answers as the page does, with the result in its script (returnUrlParams): refused (status
     * 17) unless a test's own call (payfortTokenizes) has it give the card a token (18000).
     */
    private fun payfortTokenization(request: RecordedRequest): MockResponse {
        val form = request.body.clone().readUtf8().split('&').map { it.split('=', limit = 2).map { p -> URLDecoder.decode(p, "UTF-8") } }
            .filter { it.size == 2 }.associate { it[0] to it[1] }
        val fields = listOf("service_command", "access_code", "merchant_identifier", "merchant_reference", "signature", "card_number", "expiry_date", "card_security_code")
        val missing = fields.filter { form[it].isNullOrEmpty() }
        val result = when {
            missing.isNotEmpty() || form["service_command"] != "TOKENIZATION" ->
                obj("response_code" to "00008", "response_message" to "Missing or invalid parameter: ${missing.ifEmpty { fields.take(1) }.first()}", "status" to "00")
            // Every card is refused (17000) until payfortTokenizes(true) is called. After that,
            // any non-empty card number, expiry date and security code get a token, whereas
            // PayFort's page checks the card details.
            !payfortTokenizing -> obj("response_code" to "17000", "response_message" to "PayFort is not available here", "status" to "17")
            else -> obj("response_code" to "18000", "response_message" to "Success", "status" to "18", "token_name" to state.secret(16))
        }
        fields.filter { !it.startsWith("card_") }.forEach { result.addProperty(it, form[it]) }
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><body><script>var returnUrlParams = $result;</script></body></html>")
    }

    /** Points as the encoded polyline format has them: each coordinate in 1e-5 degrees, as the
     * difference to the one before, zig-zag signed, in 5-bit groups from the lowest (0x20 marks that
     * more follow), each plus 63 as a character. */
    private fun encodePolyline(points: List<List<Double>>): String {
        val out = StringBuilder()
        var last = listOf(0L, 0L)
        for (p in points) {
            val now = p.map { Math.round(it * 1e5) }
            for (i in 0..1) {
                var v = now[i] - last[i]
                v = if (v < 0) (v shl 1).inv() else v shl 1
                while (v >= 0x20) {
                    out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
                    v = v shr 5
                }
                out.append((v + 63).toInt().toChar())
            }
            last = now
        }
        return out.toString()
    }

    private fun json(status: Int, body: JsonElement) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private fun failure(api: Api, e: Refusal) = json(
        e.status,
        if (api == Api.V3) obj("code" to e.code, "error" to e.message, "key" to e.key)
        else obj("status" to "error", "errors" to listOf(e.message), "messages" to obj(e.key to e.message))
    )

    /** A plain answer (v3, and the few v4 paths that do not wrap): the object or list itself. */
    private fun plain(body: Any, status: Int = 200) = json(status, body.toJson())

    /** A v4 answer: {status, errors, messages, data}; status "CREATED" for a new record. */
    private fun v4(data: Any?, created: Boolean = false) = json(
        if (created) 201 else 200,
        obj("status" to if (created) "CREATED" else "OK", "errors" to emptyList<String>(), "messages" to JsonObject(), "data" to data)
    )

    private fun routes(): List<Route> {
        val a3 = Api.V3
        val a4 = Api.V4
        val own = "users/{userId}/reservations/{reservationId}"
        return listOf(
            // v3: users and sessions
            Route(a3, "POST", "users/login", Access.PUBLIC, ::login),
            Route(a3, "POST", "users/logout", Access.V3) { it.token!!.revoked = true; plain(state.userJson(it.account)) },
            Route(a3, "GET", "users/me", Access.V3) { plain(state.userJson(it.account, it.token!!.value)) },
            Route(a3, "POST", "users/me/consents", Access.V3, ::acceptTerms),
            Route(a3, "POST", "users/me/verification", Access.V3, ::verification),
            Route(a3, "GET", "users/{userId}", Access.V3) { plain(state.userJson(it.ownUser(), it.token!!.value)) },
            // v3: the map
            Route(a3, "GET", "locations", Access.PUBLIC) { plain(state.places.map(state::placeJson)) },
            Route(a3, "GET", "territories", Access.PUBLIC) { plain(state.zones.map(state::zoneJson)) },
            Route(a3, "GET", "map/cars", Access.PUBLIC, ::carsInBox),
            Route(a3, "GET", "cars", Access.PUBLIC, ::nearestCars),
            Route(a3, "GET", "cars/{carId}", Access.PUBLIC, ::car),
            Route(a3, "GET", "vehicleTypes", Access.PUBLIC) { plain(state.types.map(state::typeJson)) },
            Route(a3, "GET", "notifications", Access.V3) { c ->
                plain(state.notices.filter { it.userId == c.account.userId }.sortedByDescending { it.sent }.map(state::noticeJson))
            },
            Route(a3, "POST", "log/events", Access.PUBLIC) { it.body; state.loggedEvents += it.text; plain(obj("success" to true)) },
            // v3: reservations and rentals (also the legacy url_sub_* paths)
            Route(a3, "POST", "users/{userId}/reservations", Access.V3) { c ->
                val user = c.ownUser()
                plain(state.bookings.filter { it.userId == user.userId }.sortedByDescending { it.created }.map(state::bookingJson))
            },
            Route(a3, "POST", "users/{userId}/reservations/create", Access.V3, ::reserve),
            Route(a3, "GET", own, Access.V3) { it.ownUser(); plain(state.bookingJson(it.booking())) },
            Route(a3, "POST", "$own/end", Access.V3, ::end),
            Route(a3, "POST", "$own/car/open", Access.V3, ::open),
            Route(a3, "POST", "$own/car/lock", Access.V3) { park(it, true) },
            Route(a3, "POST", "$own/car/unlock", Access.V3) { park(it, false) },
            Route(a3, "POST", "$own/car/saddle", Access.V3) { carLock(it, "saddle") },
            Route(a3, "POST", "$own/car/cable-lock", Access.V3) { carLock(it, "cableLock") },
            Route(a3, "POST", "$own/car/tailbox", Access.V3) { carLock(it, "tailbox") },
            Route(a3, "POST", "$own/car/disableCentralLock", Access.V3) { c ->
                rental(c).also { it.locks["centralLock"] = false }.let { plain(state.bookingJson(it)) }
            },
            Route(a3, "POST", "reservations/quickRental", Access.V3, ::quickRental),
            Route(a3, "GET", "reservations/{reservationId}/car/greet", Access.V3) { c ->
                c.booking().also { if (!it.active) notActive() }.also { it.greetings++ }.let { plain(state.bookingJson(it)) }
            },
            Route(a3, "POST", "reservations/{reservationId}/rating", Access.V3, ::rate),
            Route(a3, "POST", "reservations/{reservationId}/afterRentalPictures", Access.V3, ::pictures),
            // v4: session
            Route(a4, "POST", "auth/login", Access.V3_FOR_V4) { v4(obj("token" to state.issue(it.account, it.token).value)) },
            Route(a4, "POST", "auth/refresh", Access.V4_RENEW) { c ->
                val old = c.token!!
                old.revoked = true
                v4(obj("token" to state.issue(c.account, old.parent).value))
            },
            Route(a4, "POST", "auth/logout", Access.V4_LOGOUT) { it.token!!.revoked = true; v4(null) },
            // v4: configuration and catalogues
            Route(a4, "GET", "config/app", Access.PUBLIC) { v4(state.configJson(it.request.getHeader("x-application-version"))) },
            Route(a4, "GET", "config/points-of-interest/cached", Access.PUBLIC) { c ->
                val lat = listOf(c.coordinate("lat1"), c.coordinate("lat2")).sorted()
                val lon = listOf(c.coordinate("lon1"), c.coordinate("lon2")).sorted()
                v4(state.pois.filter { it.lat in lat[0]..lat[1] && it.lon in lon[0]..lon[1] }.map(state::poiJson))
            },
            Route(a4, "GET", "languages", Access.PUBLIC) {
                v4(listOf(obj("languageId" to 1, "code" to "en", "title" to "English"), obj("languageId" to 2, "code" to "de", "title" to "Deutsch")))
            },
            Route(a4, "GET", "locations/{locationId}/terms", Access.PUBLIC) { c ->
                v4(state.latestRelease(c.id("locationId").toInt())?.let(state::termsJson) ?: notFound("Terms"))
            },
            Route(a4, "GET", "territories/incentives", Access.PUBLIC) { v4(state.incentives.map(state::zoneJson)) },
            Route(a4, "GET", "rent/addon-types", Access.PUBLIC) { v4(ADDON_TYPES) },
            Route(a4, "POST", "promotion-codes/validate", Access.PUBLIC) { c ->
                v4(FleetState.PROMOTION_CODES[c.body.str("promotionCode")?.trim()?.uppercase()] ?: notFound("Promotion code"))
            },
            // v4: customer
            Route(a4, "POST", "customers", Access.PUBLIC, ::register),
            Route(a4, "POST", "customers/me/deletion-request", Access.V4) { c ->
                if (state.activeBooking(c.account) != null) {
                    refuse(409, E_ACTIVE_BOOKING, "The account cannot be deleted during a reservation or rental", "error_active_reservation")
                }
                c.account.deletionRequested = true
                v4(null)
            },
            Route(a4, "PUT", "customers/me/newsletter", Access.V4) { c ->
                c.account.newsletter = c.body.bool("newsletterEnabled") ?: invalid("newsletterEnabled is required")
                v4(null)
            },
            Route(a4, "GET", "addresses", Access.V4) { c ->
                v4(state.addresses.filter { it.userId == c.account.userId }.map(state::addressJson))
            },
            Route(a4, "POST", "addresses", Access.V4) { saveAddress(it, null) },
            Route(a4, "PUT", "addresses/{addressId}", Access.V4) { saveAddress(it, address(it)) },
            Route(a4, "DELETE", "addresses/{addressId}", Access.V4, ::deleteAddress),
            Route(a4, "GET", "invoices", Access.V4) { c ->
                v4(state.invoices.filter { it.userId == c.account.userId }.sortedByDescending { it.createdAt }.map(state::invoiceJson))
            },
            // v4: payment
            Route(a4, "GET", "payment-methods", Access.V4) { c ->
                v4(state.methods.filter { it.userId == c.account.userId }.map(state::methodJson))
            },
            Route(a4, "POST", "payment-methods", Access.V4, ::addPaymentMethod),
            Route(a4, "DELETE", "payment-methods/{paymentMethodId}", Access.V4, ::deletePaymentMethod),
            Route(a4, "GET", "payment-gateways", Access.V4) { v4(state.gateways.map(state::gatewayJson)) },
            Route(a4, "GET", "payment-gateways/stripe/setup", Access.V4, ::stripeSetup),
            Route(a4, "GET", "payment-gateways/braintree/setup", Access.V4) {
                v4(obj("clientSecret" to "client-token-${state.secret(16)}", "apiKey" to gateway("braintree").apiKey, "gatewayId" to gateway("braintree").id))
            },
            Route(a4, "GET", "payment-gateways/payfort/setup", Access.V4, ::payfortSetup),
            // v4: benefits
            Route(a4, "GET", "mobile/benefits", Access.V4, ::benefits),
            Route(a4, "POST", "mobile/passes/{passId}/buy", Access.V4) { take(it, pass = true, id = it.id("passId")) },
            Route(a4, "POST", "subscriptions/{subscriptionId}/subscribe", Access.V4) { take(it, pass = false, id = it.id("subscriptionId")) },
            Route(a4, "DELETE", "customer-subscriptions/{customerSubscriptionId}", Access.V4) { c ->
                val id = c.id("customerSubscriptionId")
                val h = state.holdings.firstOrNull { it.id == id && it.userId == c.account.userId && !it.benefit.pass }
                    ?: notFound("Subscription")
                h.cancelled = true
                v4(state.benefitJson(h.benefit, h))
            },
            // v4: around a reservation
            Route(a4, "POST", "reservations/{reservationId}/tokens", Access.V4, ::newReservationToken),
            Route(a4, "GET", "reservations/{reservationId}/tokens", Access.V4) { c ->
                val b = c.booking()
                plain(state.resTokens.filter { it.reservationId == b.id }.map(state::resTokenJson))
            },
            Route(a4, "PATCH", "reservations/{reservationId}/request-otp", Access.V4) { c ->
                c.booking().also { if (it.state != RESERVED) notActive() }
                sendSmsCode(c.account)
                v4(null)
            },
            Route(a4, "POST", "reservations/{reservationId}/trip-survey", Access.V4) { c ->
                val b = c.booking().also { if (it.state != ENDED) notActive() }
                state.tripSurveys[b.id] = c.body
                v4(null, created = true)
            },
            Route(a4, "POST", "rental-checks", Access.V4, ::helmetCheck),
            Route(a4, "POST", "damage-reports", Access.V4, ::damageReport),
            Route(a4, "POST", "damage-reports/{damageReportId}/images", Access.V4, ::damageImages),
            // a survey once answered is not asked again
            Route(a4, "GET", "surveys/checkpoints", Access.V4) { v4(state.surveys.filter { s -> state.surveyAnswers.none { it.first == s.id } }.map(state::surveyJson)) },
            // The demographic survey is a web page that this stand-in doesn't serve, so no one has filled it in.
            Route(a4, "GET", "surveys/demographic", Access.V4) { v4(obj("completed" to false)) },
            Route(a4, "POST", "surveys/{surveyId}/answers", Access.V4, ::surveyAnswer)
        )
    }

    // ---- users ---------------------------------------------------------------------------------

    private fun login(c: Call): MockResponse {
        val credentials = c.request.getHeader("Authorization")?.takeIf { it.startsWith("Basic ") }?.let {
            runCatching { String(Base64.getDecoder().decode(it.removePrefix("Basic ").trim())) }.getOrNull()
        }?.split(':', limit = 2)
        val account = credentials?.takeIf { it.size == 2 }?.let { (email, password) ->
            state.accounts.firstOrNull { it.email.equals(email, ignoreCase = true) && it.password == password }
        } ?: refuse(401, E_CREDENTIALS, "E-mail address or password is wrong", "error_login_credentials")
        val code = c.body.str("mfaToken")?.trim().orEmpty()
        if (code.isEmpty()) {
            // every login is confirmed with a code sent by e-mail
            account.emailCode = state.code().also { state.send(account.email, it) } to state.now() + FleetState.CODE_LIFE
            return plain(obj("code" to MFA_REQUIRED, "error" to "Enter the code we sent to ${account.email}", "key" to "error_mfa_required"))
        }
        val expected = account.emailCode?.takeIf { it.second > state.now() }?.first
        if (code != expected) refuse(401, E_MFA_WRONG, "The code is wrong or has expired", "error_mfa_code")
        account.emailCode = null
        return plain(state.userJson(account, state.issue(account).value))
    }

    private fun acceptTerms(c: Call): MockResponse {
        val versionId = c.body.long("templateVersionId") ?: invalid("templateVersionId is required")
        val locationId = c.body.long("locationId")?.toInt() ?: invalid("locationId is required")
        val release = state.releases.firstOrNull { r -> r.locationId == locationId && r.templates.any { it.versionId == versionId } }
            ?: notFound("Terms version $versionId")
        val account = c.account
        account.consents.removeAll { it.locationId == locationId }
        account.consents += Consent(state.nextId(), state.seconds(), locationId, release.id, release.templates.first { it.versionId == versionId })
        return plain(state.userJson(account, c.token!!.value))
    }

    private fun verification(c: Call): MockResponse {
        val b = c.body
        val scan = !b.str("ixrerexIdScanReference").isNullOrBlank()
        val videos = !b.str("driversLicense").isNullOrBlank() && !b.str("faceVerification").isNullOrBlank()
        if (!scan && !videos) invalid("Send an ID-scan reference or both videos")
        val account = c.account
        account.verificationPending = true
        account.verificationStates = (account.verificationStates.split(' ').filter { it.isNotBlank() && !it.startsWith("video_verification_") } +
            "video_verification_pending").joinToString(" ")
        return plain(obj("message" to "Thank you, we are reviewing your documents", "success" to true, "code" to 200))
    }

    private fun register(c: Call): MockResponse {
        val b = c.body
        val email = b.str("email")?.trim().orEmpty()
        val password = b.str("password").orEmpty()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) invalid("The e-mail address is not valid")
        if (password.length < 8) invalid("The password needs at least 8 characters")
        if (state.accounts.any { it.email.equals(email, ignoreCase = true) }) refuse(409, E_INVALID, "The e-mail address is already registered", "error_email_taken")
        b.str("promotionCode")?.takeIf { it.isNotBlank() }?.let {
            if (it.trim().uppercase() !in FleetState.PROMOTION_CODES) invalid("Unknown promotion code")
        }
        val locationId = b.long("locationId")?.toInt() ?: state.places.first().id
        if (state.place(locationId) == null) invalid("Unknown location")
        val language = if (b.long("languageId") == 2L) "de" else "en"
        val id = state.nextId()
        val account = Account(
            id.toInt(), id, email, password, null, null, null, locationId, language,
            "email_unverified video_verification_not_enrolled", licenceVerified = false
        )
        state.accounts += account
        return v4(
            obj("customerId" to account.customerId, "email" to email, "languageId" to if (language == "de") 2 else 1, "locationId" to locationId),
            created = true
        )
    }

    // ---- vehicles ------------------------------------------------------------------------------

    private fun carsInBox(c: Call): MockResponse {
        val lat = listOf(c.coordinate("lat1"), c.coordinate("lat2")).sorted()
        val lon = listOf(c.coordinate("lon1"), c.coordinate("lon2")).sorted()
        return plain(state.cars.filter { it.lat in lat[0]..lat[1] && it.lon in lon[0]..lon[1] }.map { state.carJson(it) })
    }

    private fun nearestCars(c: Call): MockResponse {
        val lat = c.coordinate("lat")
        val lon = c.coordinate("lon")
        return plain(
            state.cars.filter { it.state == 0 }
                .map { it to FleetState.distance(lat, lon, it.lat, it.lon) }
                .filter { it.second <= NEARBY_METRES }.sortedBy { it.second }.take(NEARBY_COUNT)
                .map { state.carJson(it.first) }
        )
    }

    private fun car(c: Call): MockResponse {
        val key = c.params.getValue("carId")
        val car = state.cars.firstOrNull { it.id.toString() == key || it.uuid.equals(key, ignoreCase = true) } ?: notFound("Vehicle")
        return plain(state.carJson(car, c.query("includeFleetAddons") == "true"))
    }

    // ---- reservations and rentals -----------------------------------------------------------------

    private fun notActive(): Nothing = refuse(409, E_STATE, "The reservation is not in a state that allows this", "error_reservation_state")

    /** The caller may book [car]: no other booking, the car free, the current terms accepted, a verified licence. */
    private fun checkCanBook(account: Account, car: Car) {
        if (state.activeBooking(account) != null) refuse(409, E_ACTIVE_BOOKING, "You already have a reservation or rental", "error_active_reservation")
        if (car.state != 0) refuse(409, E_UNAVAILABLE, "This vehicle is not available", "error_vehicle_not_available")
        val place = state.place(account.locationId)
        val release = state.latestRelease(account.locationId)
        if (place?.acceptTermsRequired == true && release != null && account.consents.none { it.termsReleaseId == release.id }) {
            refuse(403, E_TERMS, "Please accept the current terms of service", "error_terms_not_accepted")
        }
        if (!account.licenceVerified) refuse(403, E_LICENCE, "Your driving licence is not verified yet", "error_licence_not_verified")
    }

    private fun carOf(body: JsonObject): Car {
        val id = body.long("carId") ?: invalid("carId is required")
        return state.cars.firstOrNull { it.id == id } ?: notFound("Vehicle")
    }

    private fun reserve(c: Call): MockResponse {
        val account = c.ownUser()
        val car = carOf(c.body)
        val seconds = c.body.long("duration") ?: FleetState.DEFAULT_RESERVATION_SECONDS
        if (seconds <= 0 || seconds > FleetState.MAX_RESERVATION_HOURS * 3600L) {
            refuse(422, E_DURATION, "A reservation lasts up to ${FleetState.MAX_RESERVATION_HOURS} hours", "error_reservation_duration")
        }
        checkCanBook(account, car)
        val now = state.now()
        val booking = Booking(state.nextId(), account.userId, car, now, now + seconds * 1000)
        state.bookings += booking
        car.state = 1
        return plain(state.bookingJson(booking), 201)
    }

    /** The body's billing address and add-ons, checked, and the SMS code asked once per session. */
    private fun prepareOpen(c: Call, booking: Booking) {
        val b = c.body
        val account = c.account
        val addressId = b.long("addressId")
        if (addressId != null && state.addresses.none { it.id == addressId && it.userId == account.userId }) invalid("Unknown billing address")
        val addons = b.getAsJsonArray("bookFleetAddons")?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asLong }.orEmpty()
        if (addons.any { id -> booking.car.addons.none { it.id == id } }) invalid("This vehicle has no such add-on")
        val offered = ADDON_TYPES.flatMap { it.getAsJsonArray("addons").map { a -> a.asJsonObject } }
        val rentAddons = b.getAsJsonArray("bookRentAddons")?.map { id ->
            offered.firstOrNull { it.get("rentAddonId").asLong == id.asLong } ?: invalid("No such rent add-on")
        }.orEmpty()
        checkSmsCode(c, b.str("otp") ?: b.str("pin"))
        booking.addressId = addressId
        booking.addons = addons
        booking.rentAddons = rentAddons.map { it.get("price").asString.toDouble() to it.get("priceType").asString.toInt() }
    }

    private fun sendSmsCode(account: Account) {
        account.smsCode = state.code().also { state.send(account.mobilePhone ?: account.email, it) } to state.now() + FleetState.CODE_LIFE
    }

    private fun checkSmsCode(c: Call, otp: String?) {
        val token = c.token!!
        if (token.smsVerified) return
        val account = c.account
        val sent = account.smsCode
        if (otp.isNullOrBlank()) {
            sendSmsCode(account)
            refuse(403, E_OTP_REQUIRED, "Enter the code we sent to your phone", "error_otp_required")
        }
        if (sent == null || sent.second <= state.now()) {
            sendSmsCode(account)
            refuse(403, E_OTP_EXPIRED, "The code has expired; we sent a new one", "error_otp_expired")
        }
        if (otp.trim() != sent.first) refuse(403, E_OTP_WRONG, "The code is wrong", "error_otp_wrong")
        account.smsCode = null
        token.smsVerified = true
    }

    private fun startRental(booking: Booking) {
        booking.state = OPENED
        booking.openedAt = state.now()
        booking.car.state = 2
    }

    private fun open(c: Call): MockResponse {
        c.ownUser()
        val booking = c.booking()
        if (booking.state != RESERVED) notActive()
        prepareOpen(c, booking)
        startRental(booking)
        return plain(state.bookingJson(booking))
    }

    private fun quickRental(c: Call): MockResponse {
        val account = c.account
        val car = carOf(c.body)
        checkCanBook(account, car)
        val now = state.now()
        val booking = Booking(state.nextId(), account.userId, car, now, now)
        prepareOpen(c, booking)
        state.bookings += booking
        startRental(booking)
        return plain(state.bookingJson(booking), 201)
    }

    /** Ends a reservation (cancels it) or a rental; a rental ends where the body's lat/lon say. */
    private fun end(c: Call): MockResponse {
        c.ownUser()
        val booking = c.booking()
        when (booking.state) {
            RESERVED -> {
                booking.state = BookingState.CANCELLED
                booking.endedAt = state.now()
                booking.car.state = 0
            }
            OPENED -> {
                val lat = c.body.double("lat")
                val lon = c.body.double("lon")
                if (lat != null && lon != null && !state.canReturnAt(lat, lon)) {
                    refuse(409, E_RETURN_AREA, "Rentals cannot end here: park inside the business area", "error_return_area")
                }
                state.finish(booking, lat, lon)
            }
            else -> notActive()
        }
        return plain(state.bookingJson(booking))
    }

    private fun rental(c: Call): Booking {
        c.ownUser()
        return c.booking().also { if (it.state != OPENED) notActive() }
    }

    /** Park mode: the car locked during a rental, which then costs the parking price. */
    private fun park(c: Call, on: Boolean): MockResponse {
        val b = rental(c)
        val now = state.now()
        if (on && b.parkSince == null) b.parkSince = now
        if (!on && b.parkSince != null) {
            b.parkMillis = b.parked(now)
            b.parkSince = null
        }
        return plain(state.bookingJson(b))
    }

    private fun carLock(c: Call, which: String): MockResponse {
        val lock = c.body.bool("lock") ?: invalid("lock is required")
        val b = rental(c)
        b.locks[which] = lock
        return plain(state.bookingJson(b))
    }

    private fun rate(c: Call): MockResponse {
        val b = c.booking().also { if (it.state != ENDED) notActive() }
        val star = c.body.long("star")?.toInt()?.takeIf { it in 1..5 } ?: invalid("star must be 1 to 5")
        b.rating = star
        return plain(state.bookingJson(b))
    }

    private fun pictures(c: Call): MockResponse {
        val b = c.booking().also { if (it.state != ENDED) notActive() }
        val pictures = c.body.getAsJsonArray("afterRentalPictures")?.size() ?: 0
        if (pictures == 0) invalid("afterRentalPictures must hold at least one picture")
        b.pictures += pictures
        return plain(state.bookingJson(b))
    }

    private fun newReservationToken(c: Call): MockResponse {
        val b = c.booking().also { if (!it.active) notActive() }
        val until = if (b.state == RESERVED) b.expires else state.now() + FleetState.V4_LIFE
        val token = ResToken(state.nextId(), b.id, state.secret(16), until)
        state.resTokens += token
        return plain(state.resTokenJson(token), 201)
    }

    private fun helmetCheck(c: Call): MockResponse {
        val id = c.body.long("reservationId") ?: invalid("reservationId is required")
        state.bookings.firstOrNull { it.id == id && it.userId == c.account.userId } ?: notFound("Reservation")
        val type = c.body.str("type") ?: invalid("type is required")
        val result = c.body.bool("result") ?: invalid("result is required")
        state.helmetChecks += c.body
        return plain(obj("reservationId" to id, "type" to type, "result" to result), 201)
    }

    private fun damageReport(c: Call): MockResponse {
        val b = c.body
        val vehicleId = b.long("vehicleId") ?: invalid("vehicleId is required")
        val car = state.cars.firstOrNull { it.id == vehicleId } ?: invalid("Unknown vehicle")
        val reservationId = b.long("reservationId")?.takeIf { it != 0L }
        if (reservationId != null && state.bookings.none { it.id == reservationId && it.userId == c.account.userId }) invalid("Unknown reservation")
        val groupId = b.long("damageGroupId")
        if (groupId != null && FleetState.DAMAGE_GROUPS.none { it.first == groupId }) invalid("Unknown damage group")
        val report = DamageReport(state.nextId(), c.account.userId, b.str("reportText"), groupId, vehicleId, reservationId)
        state.reports += report
        report.text?.takeIf { it.isNotBlank() }?.let { car.damages += report.id to it }
        return v4(state.reportJson(report), created = true)
    }

    private fun damageImages(c: Call): MockResponse {
        val id = c.id("damageReportId")
        val report = state.reports.firstOrNull { it.id == id && it.userId == c.account.userId } ?: notFound("Damage report")
        val boundary = c.request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        val parts = if (boundary.isNullOrEmpty()) 0
        else c.request.body.clone().readString(Charsets.ISO_8859_1).split("--$boundary").count { it.contains("Content-Disposition") }
        if (parts == 0) invalid("No images")
        report.images += parts
        return v4(obj("damageReportId" to report.id, "images" to report.images), created = true)
    }

    private fun surveyAnswer(c: Call): MockResponse {
        val id = c.id("surveyId")
        if (state.surveys.none { it.id == id }) notFound("Survey")
        if (c.body.long("rating")?.toInt()?.takeIf { it in 0..5 } == null) invalid("rating must be 0 to 5")
        state.surveyAnswers += id to c.body
        return v4(null, created = true)
    }

    // ---- customer data and payment ------------------------------------------------------------

    private fun address(c: Call): Address {
        val id = c.id("addressId")
        return state.addresses.firstOrNull { it.id == id && it.userId == c.account.userId } ?: notFound("Address")
    }

    private fun saveAddress(c: Call, existing: Address?): MockResponse {
        val account = c.account
        val fields = existing?.fields?.deepCopy() ?: JsonObject()
        c.body.entrySet().filter { !it.value.isJsonNull && it.key in ADDRESS_FIELDS }.forEach { fields.add(it.key, it.value) }
        val missing = listOf("street", "zipCode", "city", "country").filter { fields.str(it).isNullOrBlank() } +
            if (fields.str("companyName").isNullOrBlank() && (fields.str("firstName").isNullOrBlank() || fields.str("lastName").isNullOrBlank())) listOf("lastName") else emptyList()
        if (missing.isNotEmpty()) invalid("Required: ${missing.joinToString()}")
        fields.long("paymentMethodId")?.let { pm ->
            if (state.methods.none { it.id == pm && it.userId == account.userId }) invalid("Unknown payment method")
        }
        if (fields.str("name").isNullOrBlank()) {
            fields.addProperty("name", fields.str("companyName")?.takeIf { it.isNotBlank() } ?: "${fields.str("firstName")} ${fields.str("lastName")}")
        }
        val address = existing?.also { it.fields = fields } ?: Address(state.nextId(), account.userId, fields).also {
            it.isDefault = state.addresses.none { a -> a.userId == account.userId }
            state.addresses += it
        }
        return v4(state.addressJson(address), created = existing == null)
    }

    private fun deleteAddress(c: Call): MockResponse {
        val address = address(c)
        state.addresses -= address
        if (address.isDefault) state.addresses.firstOrNull { it.userId == address.userId }?.isDefault = true
        return v4(null)
    }

    private fun gateway(name: String) = state.gateways.first { it.name == name }

    private fun addPaymentMethod(c: Call): MockResponse {
        val b = c.body
        val account = c.account
        val gateway = state.gateways.firstOrNull { it.id == b.long("gatewayId") } ?: invalid("Unknown payment gateway")
        val type = gateway.paymentTypes.firstOrNull { it.first == b.long("paymentTypeId") } ?: invalid("${gateway.name} does not take this payment type")
        val reference = b.str("paymentMethod")?.takeIf { it.isNotBlank() } ?: b.str("nonce")?.takeIf { it.isNotBlank() }
            ?: invalid("paymentMethod or nonce is required")
        val label = type.second.lowercase().split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }
        val method = PaymentMethod(
            state.nextId(), account.userId, b.str("name")?.takeIf { it.isNotBlank() } ?: b.str("internalId")?.takeIf { it.isNotBlank() } ?: "$label •••• ${reference.takeLast(4)}",
            reference, gateway.id, type.first, b.str("type") ?: type.second.lowercase()
        )
        method.isDefault = state.methods.none { it.userId == account.userId }
        state.methods += method
        return v4(state.methodJson(method), created = true)
    }

    private fun deletePaymentMethod(c: Call): MockResponse {
        val id = c.id("paymentMethodId")
        val account = c.account
        val method = state.methods.firstOrNull { it.id == id && it.userId == account.userId } ?: notFound("Payment method")
        if (method.isDefault) refuse(409, E_INVALID, "The default payment method cannot be deleted", "error_default_payment_method")
        state.methods -= method
        state.addresses.filter { it.fields.long("paymentMethodId") == id }.forEach { it.fields.remove("paymentMethodId") }
        return v4(null)
    }

    private fun stripeSetup(c: Call): MockResponse {
        val stripe = gateway("stripe")
        val typeId = c.query("paymentTypeId")?.toLongOrNull() ?: invalid("paymentTypeId is required")
        if (stripe.paymentTypes.none { it.first == typeId }) invalid("Stripe does not take this payment type")
        return v4(obj("clientSecret" to "seti_${state.secret(12)}_secret_${state.secret(12)}", "apiKey" to stripe.apiKey, "gatewayId" to stripe.id))
    }

    private fun payfortSetup(c: Call): MockResponse {
        val payfort = gateway("payfort")
        val reference = "C${c.account.customerId}-${state.nextId()}"
        return v4(
            obj(
                "clientSecret" to obj(
                    "accessCode" to "standin-access", "language" to c.account.languageId, "merchantIdentifier" to "standin-merchant",
                    "merchantReference" to reference, "signature" to state.secret(32), "serviceCommand" to "TOKENIZATION"
                ),
                "apiKey" to payfort.apiKey, "gatewayId" to payfort.id
            )
        )
    }

    private fun benefits(c: Call): MockResponse {
        val userId = c.account.userId
        return v4(
            obj(
                "customer" to state.holdings.filter { it.userId == userId }.map { state.benefitJson(it.benefit, it) },
                "available" to state.benefits.map { state.benefitJson(it) }
            )
        )
    }

    /** Buys a pass or subscribes to a plan; the price is invoiced. */
    private fun take(c: Call, pass: Boolean, id: Long): MockResponse {
        val account = c.account
        val benefit = state.benefits.firstOrNull { it.id == id && it.pass == pass } ?: notFound(if (pass) "Pass" else "Plan")
        val now = state.now()
        if (!pass && state.holdings.any { it.userId == account.userId && it.benefit == benefit && !it.cancelled && it.until > now }) {
            refuse(409, E_INVALID, "You already subscribed to this plan", "error_already_subscribed")
        }
        val days = if (pass) benefit.amount.toLong() else 30L * benefit.amount
        val holding = Holding(state.nextId(), account.userId, benefit, now, now + days * 24 * 3_600_000)
        state.holdings += holding
        state.invoices += Invoice(state.nextId(), account.userId, null, benefit.price, now)
        return v4(state.benefitJson(benefit, holding), created = true)
    }
}
