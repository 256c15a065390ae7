/*
 * Stand-in for the fleet backend (test code: stubs/backend is a test source root, never part of
 * the app). This file holds the backend's in-memory state, its seed (one user, one location with
 * its terms and zones, and a handful of cars in Berlin) and the JSON each record is answered as,
 * with the field names of the app's models (com.sysarel.fleetapi.model and app.model). The
 * server that changes and serves it is FleetBackend.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.UUID
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

// ---- JSON ----------------------------------------------------------------------------------

/** A JSON object; null values are left out, as the backend does. */
internal fun obj(vararg fields: Pair<String, Any?>): JsonObject =
    JsonObject().apply { fields.forEach { (k, v) -> if (v != null) add(k, v.toJson()) } }

internal fun Any?.toJson(): JsonElement = when (this) {
    null -> JsonNull.INSTANCE
    is JsonElement -> this
    is String -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Iterable<*> -> JsonArray().also { a -> forEach { a.add(it.toJson()) } }
    else -> error("no JSON form for ${this::class.java}")
}

internal fun JsonObject.str(name: String): String? =
    get(name)?.takeIf { it.isJsonPrimitive }?.asString

internal fun JsonObject.long(name: String): Long? =
    str(name)?.trim()?.toBigDecimalOrNull()?.toLong()

internal fun JsonObject.double(name: String): Double? =
    str(name)?.trim()?.replace(',', '.')?.toDoubleOrNull()

/** true/false, or a number (0 is false). */
internal fun JsonObject.bool(name: String): Boolean? =
    get(name)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let {
        if (it.isBoolean) it.asBoolean else it.asString.toBigDecimalOrNull()?.let { n -> n.signum() != 0 }
    }

internal fun money(value: Double): String = String.format(Locale.ROOT, "%.2f", value)

// ---- records -------------------------------------------------------------------------------

internal class Account(
    val userId: Int,
    val customerId: Long,
    var email: String,
    var password: String,
    var firstName: String?,
    var lastName: String?,
    var mobilePhone: String?,
    var locationId: Int,
    var languageId: String,
    var verificationStates: String,
    var licenceVerified: Boolean
) {
    val uuid: String = UUID.nameUUIDFromBytes("user-$userId".toByteArray()).toString()
    val referralCode = "SHARE-$userId"
    var newsletter = false
    var verificationPending = false
    var deletionRequested = false
    val consents = mutableListOf<Consent>()
    /** The e-mail code of a login in progress, and the SMS code of an open, each with its end. */
    var emailCode: Pair<String, Long>? = null
    var smsCode: Pair<String, Long>? = null
}

internal class Consent(
    val id: Long, val createdAt: Long, val locationId: Int, val termsReleaseId: Long,
    val template: TermsTemplate
)

/** A session token: v3 ones live 30 days, v4 ones an hour, renewable while their v3 one lives. */
internal class Token(
    val value: String, val v4: Boolean, val userId: Int, val expires: Long, val parent: Token?
) {
    var revoked = false
    /** The SMS code was given once in this session: opening asks for it no more. */
    var smsVerified = false

    fun alive(now: Long): Boolean = !revoked && now < expires && (parent?.alive(now) ?: true)

    fun renewable(now: Long): Boolean = !revoked && parent?.alive(now) == true
}

internal class TermsTemplate(
    val versionId: Long, val templateId: Int, val languageId: Int, val languageCode: String,
    val locationId: Int, val content: String, val createdAt: String
) {
    val url = "https://www.sharing.example/$languageCode/terms/$versionId"
}

internal class TermsRelease(val id: Long, val locationId: Int, val templates: List<TermsTemplate>)

internal class Place(
    val id: Int, val title: String, val address: String, val zip: String, val city: String,
    val lat: Double, val lon: Double, val acceptTermsRequired: Boolean
)

internal class Ring(val id: Int, val cutout: Boolean, val points: List<Pair<Double, Double>>) {
    /** Ray casting over lat/lon (fine at city scale). */
    fun contains(lat: Double, lon: Double): Boolean {
        var inside = false
        var j = points.size - 1
        for (i in points.indices) {
            val (yi, xi) = points[i]
            val (yj, xj) = points[j]
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside
            j = i
        }
        return inside
    }
}

/** A territory: type DEFAULT is the business area, NOPARKING a zone where rentals cannot end. */
internal class Zone(
    val id: Int, val locationId: Int, val title: String, val desc: String, val color: String,
    val type: String, val rings: List<Ring>, val trigger: Trigger? = null
) {
    fun contains(lat: Double, lon: Double): Boolean =
        rings.any { !it.cutout && it.contains(lat, lon) } && rings.none { it.cutout && it.contains(lat, lon) }
}

/** An incentive: on [event] (RETURN_VEHICLE) a FEE or CREDIT of [value] EUR, or a DISCOUNT in %. */
internal class Trigger(val event: String, val valueType: String, val value: Double, val text: String)

internal class CarType(
    val id: Long, val title: String, val model: String, val color: String, val isDefault: Boolean
)

internal class Car(
    val id: Long, val typeId: Long, val title: String, val plate: String,
    var lat: Double, var lon: Double, var address: String, val zip: String,
    var fuel: Int, val pricingTime: Double, val pricingParking: Double,
    val addons: List<Addon> = emptyList()
) {
    val uuid: String = UUID.nameUUIDFromBytes("car-$id".toByteArray()).toString()
    val hardwareId = "HW-$id"
    val refuelPin = (1000 + id * 37 % 9000).toString()
    /** 0 free, 1 reserved, 2 in a rental, 3 cannot be reserved (energy too low). */
    var state = if (fuel < MIN_ENERGY) 3 else 0
    val damages = mutableListOf<Pair<Long, String>>()

    companion object {
        const val MIN_ENERGY = 15
    }
}

internal class Addon(val id: Long, val title: String, val description: String, val price: Double)

internal enum class BookingState { RESERVED, OPENED, ENDED, CANCELLED, EXPIRED }

internal class Booking(val id: Long, val userId: Int, val car: Car, val created: Long, var expires: Long) {
    var state = BookingState.RESERVED
    var openedAt: Long? = null
    var endedAt: Long? = null
    val startAddress = car.address
    val startLat = car.lat
    val startLon = car.lon
    var endAddress: String? = null
    var drivenMeters = 0
    var parkSince: Long? = null
    var parkMillis = 0L
    var cost = 0.0
    var addressId: Long? = null
    var addons: List<Long> = emptyList()
    /** The booked rent add-ons: price and price type (1 per trip, 2 per started day). */
    var rentAddons: List<Pair<Double, Int>> = emptyList()
    var rating: Int? = null
    var pictures = 0
    var greetings = 0
    val locks = mutableMapOf<String, Boolean>()
    val openPin = (1000 + id * 53 % 9000).toString()

    val active get() = state == BookingState.RESERVED || state == BookingState.OPENED

    fun parked(now: Long) = parkMillis + (parkSince?.let { now - it } ?: 0L)
}

internal class Address(val id: Long, val userId: Int, var fields: JsonObject) {
    var isDefault = false
}

internal class PaymentMethod(
    val id: Long, val userId: Int, val name: String, val internalId: String, val gatewayId: Long,
    val paymentTypeId: Long, val type: String
) {
    var isDefault = false
}

internal class Gateway(val id: Long, val name: String, val apiKey: String, val paymentTypes: List<Pair<Long, String>>)

internal class Invoice(val id: Long, val userId: Int, val reservationId: Long?, val amount: Double, val createdAt: Long) {
    /** pending (charged as usual), needs_authorization (open: the customer pays it in the app), paid */
    var status = "pending"
}

internal class Notice(val id: Long, val userId: Int, val sent: Long, val title: String, val message: String, val url: String?)

internal class DamageReport(
    val id: Long, val userId: Int, val text: String?, val groupId: Long?, val vehicleId: Long, val reservationId: Long?
) {
    var images = 0
}

internal class Benefit(
    val id: Long, val pass: Boolean, val title: String, val description: String, val price: Double,
    val credits: Long, val discount: String, val freeUnlocks: Int, val unlimited: Boolean,
    /** plan: billing and subscription cycle (2 monthly); pass: time unit (2 days) and amount */
    val cycle: Int, val amount: Int
)

internal class Holding(val id: Long, val userId: Int, val benefit: Benefit, val since: Long, val until: Long) {
    var cancelled = false
}

internal class ResToken(val id: Long, val reservationId: Long, val token: String, val validUntil: Long)

internal class Survey(val id: Long, val trigger: String, val question: String, val description: String, val stars: Boolean)

internal class Poi(val id: Int, val title: String, val description: String, val type: Int, val lat: Double, val lon: Double, val address: String)

// ---- state ---------------------------------------------------------------------------------

internal class FleetState {
    private val random = SecureRandom()
    private var sequence = 5000L

    /** The stand-in's clock: the real time moved on by [offset] (tests let time pass). */
    var offset = 0L
    fun now(): Long = System.currentTimeMillis() + offset
    fun seconds(): Long = now() / 1000
    fun iso(millis: Long): String = Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString()

    /** A benefit's times, as the app's benefit screens read them ("yyyy-MM-dd HH:mm:ss", UTC). */
    fun benefitTime(millis: Long): String = iso(millis).removeSuffix("Z").replace('T', ' ')

    fun nextId(): Long = ++sequence
    fun secret(bytes: Int): String = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    fun code(): String = (100000 + random.nextInt(900000)).toString()

    /** Last code sent to each e-mail address or phone number. */
    val outbox = mutableMapOf<String, String>()

    fun send(recipient: String, code: String) {
        outbox[recipient] = code
        println("FleetBackend: code $code sent to $recipient")
    }

    val accounts = mutableListOf<Account>()
    val tokens = mutableMapOf<String, Token>()
    val places = mutableListOf<Place>()
    val releases = mutableListOf<TermsRelease>()
    val zones = mutableListOf<Zone>()
    val incentives = mutableListOf<Zone>()
    val types = mutableListOf<CarType>()
    val cars = mutableListOf<Car>()
    val bookings = mutableListOf<Booking>()
    val addresses = mutableListOf<Address>()
    val methods = mutableListOf<PaymentMethod>()
    val gateways = mutableListOf<Gateway>()
    val invoices = mutableListOf<Invoice>()
    val notices = mutableListOf<Notice>()
    val reports = mutableListOf<DamageReport>()
    val benefits = mutableListOf<Benefit>()
    val holdings = mutableListOf<Holding>()
    val resTokens = mutableListOf<ResToken>()
    val surveys = mutableListOf<Survey>()
    val surveyAnswers = mutableListOf<Pair<Long, JsonObject>>()
    val tripSurveys = mutableMapOf<Long, JsonObject>()
    val helmetChecks = mutableListOf<JsonObject>()
    val pois = mutableListOf<Poi>()
    /** The log events that the app sent (v3 log/events): each body, JSON null when the app sent none. */
    val loggedEvents = mutableListOf<String>()

    /** The oldest app version that the operator still lets in; older apps are told to update (config). */
    var minimumAppVersion: String? = null

    /** Whether the operator asks for a picture of the parked car after a rental (config `reservation.afterRentalPicture`). */
    var afterRentalPicture = true

    fun issue(account: Account, parent: Token? = null): Token {
        val v4 = parent != null
        val life = if (v4) V4_LIFE else V3_LIFE
        return Token((if (v4) "v4." else "v3.") + secret(24), v4, account.userId, now() + life, parent)
            .also { tokens[it.value] = it }
    }

    fun account(userId: Int) = accounts.first { it.userId == userId }
    fun activeBooking(account: Account) = bookings.firstOrNull { it.userId == account.userId && it.active }
    fun latestRelease(locationId: Int) = releases.filter { it.locationId == locationId }.maxByOrNull { it.id }
    fun place(id: Int) = places.firstOrNull { it.id == id }

    /** Reservations whose time ran out end, and their car is free again. */
    fun sweep() {
        val now = now()
        bookings.filter { it.state == BookingState.RESERVED && it.expires <= now }.forEach {
            it.state = BookingState.EXPIRED
            it.endedAt = it.expires
            it.car.state = 0
        }
    }

    /** Where a rental may end: inside a business area, outside no-parking zones. */
    fun canReturnAt(lat: Double, lon: Double): Boolean =
        zones.any { it.type == "DEFAULT" && it.contains(lat, lon) } &&
            zones.none { it.type == "NOPARKING" && it.contains(lat, lon) }

    /** Ends a running rental: drive and park minutes at the car's prices, less or plus an incentive, plus the booked add-ons. */
    fun finish(booking: Booking, lat: Double?, lon: Double?) {
        val now = now()
        val car = booking.car
        booking.parkMillis = booking.parked(now)
        booking.parkSince = null
        val drive = (now - booking.openedAt!! - booking.parkMillis).coerceAtLeast(0)
        var cost = minutes(drive) * car.pricingTime + minutes(booking.parkMillis) * car.pricingParking
        if (lat != null && lon != null) {
            booking.drivenMeters = distance(booking.startLat, booking.startLon, lat, lon).roundToInt()
            car.lat = lat
            car.lon = lon
            car.address = String.format(Locale.ROOT, "%.5f, %.5f", lat, lon)
            incentives.firstOrNull { it.contains(lat, lon) }?.trigger
                ?.takeIf { it.event == "RETURN_VEHICLE" }?.let {
                    cost = when (it.valueType) {
                        "FEE" -> cost + it.value
                        "CREDIT" -> (cost - it.value).coerceAtLeast(0.0)
                        else -> cost * (100 - it.value) / 100
                    }
                }
        }
        cost += car.addons.filter { it.id in booking.addons }.sumOf { it.price }
        cost += booking.rentAddons.sumOf { (price, type) -> if (type == 2) price * ceil((now - booking.openedAt!!) / 86_400_000.0).coerceAtLeast(1.0) else price }
        booking.cost = (cost * 100).roundToInt() / 100.0
        booking.endAddress = car.address
        booking.state = BookingState.ENDED
        booking.endedAt = now
        car.state = if (car.fuel < Car.MIN_ENERGY) 3 else 0
        invoices += Invoice(nextId(), booking.userId, booking.id, booking.cost, now)
    }

    private fun minutes(millis: Long) = ceil(millis / 60_000.0)

    /** A running rental's cost so far: its drive and park minutes at the car's prices, plus the booked add-ons. */
    private fun runningCost(b: Booking, now: Long): Double {
        val drive = (now - b.openedAt!! - b.parked(now)).coerceAtLeast(0)
        val cost = minutes(drive) * b.car.pricingTime + minutes(b.parked(now)) * b.car.pricingParking +
            b.car.addons.filter { it.id in b.addons }.sumOf { it.price } +
            b.rentAddons.sumOf { (price, type) -> if (type == 2) price * ceil((now - b.openedAt!!) / 86_400_000.0).coerceAtLeast(1.0) else price }
        return (cost * 100).roundToInt() / 100.0
    }

    // ---- JSON forms ----

    fun userJson(a: Account, accessToken: String? = null): JsonObject {
        val active = activeBooking(a)
        return obj(
            "userId" to a.userId, "uuid" to a.uuid, "userReference" to "C-${a.customerId}",
            "firstName" to a.firstName, "lastName" to a.lastName, "email" to a.email,
            "mobilePhone" to a.mobilePhone, "accessToken" to accessToken, "currentTime" to seconds(),
            "locationId" to a.locationId, "languageId" to a.languageId, "reservationId" to active?.id,
            "tariff" to 1, "bonusMeters" to 0.0, "freeUnlocks" to freeUnlocks(a),
            "unlimitedFreeUnlocks" to if (hasUnlimitedUnlocks(a)) 1 else 0,
            "isActive" to true, "isAccountActive" to !a.deletionRequested, "isBlocked" to false,
            "isDriverLicenceVerified" to a.licenceVerified, "isVerificationPending" to a.verificationPending,
            "verificationStates" to a.verificationStates, "referralCode" to a.referralCode,
            "newsletterEnabled" to a.newsletter,
            "paymentAuthorizationRequired" to invoices.any { it.userId == a.userId && it.status == NEEDS_AUTHORIZATION },
            "paymentAuthorizationUrl" to "https://www.sharing.example/payment-authorization",
            "vehicleCountActive" to if (active?.state == BookingState.OPENED) 1 else 0,
            "addresses" to addresses.filter { it.userId == a.userId }.map(::addressJson),
            "customerConsents" to a.consents.map(::consentJson)
        )
    }

    private fun running(a: Account) = holdings.filter { it.userId == a.userId && it.until > now() }
    private fun freeUnlocks(a: Account) = running(a).sumOf { it.benefit.freeUnlocks }
    private fun hasUnlimitedUnlocks(a: Account) = running(a).any { it.benefit.unlimited }

    fun consentJson(c: Consent) = obj(
        "customerConsentId" to c.id, "customerConsentCreatedAt" to c.createdAt,
        "customerConsentLocationId" to c.locationId, "termsReleaseId" to c.termsReleaseId,
        "templateVersionId" to c.template.versionId, "templateVersionContent" to c.template.content,
        "templateVersionLanguageCode" to c.template.languageCode,
        "templateVersionLanguageId" to c.template.languageId, "frontendUrl" to c.template.url
    )

    fun templateJson(t: TermsTemplate) = obj(
        "templateVersionId" to t.versionId, "templateId" to t.templateId, "languageId" to t.languageId,
        "content" to t.content, "locationId" to t.locationId, "frontendUrl" to t.url,
        "createdAt" to t.createdAt, "languageCode" to t.languageCode
    )

    fun termsJson(r: TermsRelease) = obj("termsReleaseId" to r.id, "templates" to r.templates.map(::templateJson))

    fun placeJson(p: Place) = obj(
        "locationId" to p.id, "title" to p.title, "description" to "Car sharing in ${p.city}",
        "address" to p.address, "city" to p.city, "zipCode" to p.zip,
        "imageURL" to "$IMAGES/locations/${p.id}.png", "type" to "city",
        "supportPhoneNumber" to "+49 30 1234567", "supportMail" to "support@sharing.example",
        "acceptTermsRequired" to if (p.acceptTermsRequired) 1 else 0, "showInLocationSelector" to 1,
        "isDefault" to if (p.id == places.first().id) 1 else 0, "lat" to p.lat, "lon" to p.lon,
        "latestTerms" to (latestRelease(p.id)?.let { r ->
            r.templates.map {
                obj(
                    "termsReleaseId" to r.id, "templateVersionId" to it.versionId,
                    "templateLanguageCode" to it.languageCode, "frontendUrl" to it.url
                )
            }
        } ?: emptyList())
    )

    fun zoneJson(z: Zone) = obj(
        "territoryId" to z.id, "locationId" to z.locationId, "title" to z.title, "descLong" to z.desc,
        "iconUrl" to "$IMAGES/territories/${z.id}.png", "color" to z.color,
        "type" to z.type,
        "polygons" to z.rings.map { r ->
            obj(
                "polygonId" to r.id, "isCutout" to r.cutout,
                "coordinates" to r.points.mapIndexed { i, (lat, lon) -> obj("index" to i, "lat" to lat, "lon" to lon) }
            )
        },
        "triggers" to z.trigger?.let {
            listOf(
                obj(
                    "trigger" to it.event, "valueType" to it.valueType, "value" to money(it.value),
                    "templates" to listOf(obj("languageCode" to "en", "languageId" to 1, "content" to it.text))
                )
            )
        }
    )

    fun typeJson(t: CarType): JsonObject {
        val img = "$IMAGES/vehicle-types/${t.id}"
        return obj(
            "vehicleTypeId" to t.id, "isDefault" to if (t.isDefault) 1 else 0, "title" to t.title,
            "color" to t.color, "model" to t.model, "driverLicenceClass" to "B",
            "pinNormalImageURL" to "$img/pin.png", "pinActiveImageURL" to "$img/pin-active.png",
            "nearByListImageURL" to "$img/list.png", "detailViewImageURL" to "$img/detail.png",
            "brandingImageURL" to "$img/branding.png", "iconImageURL" to "$img/icon.png",
            "markerBackgroundImageDefaultURL" to "$img/marker.png",
            "markerBackgroundImageActiveURL" to "$img/marker-active.png",
            "markerBackgroundImageClusterURL" to "$img/marker-cluster.png",
            "markerEnergyLevelIndicator25URL" to "$img/energy-25.png",
            "markerEnergyLevelIndicator50URL" to "$img/energy-50.png",
            "markerEnergyLevelIndicator75URL" to "$img/energy-75.png",
            "markerEnergyLevelIndicator100URL" to "$img/energy-100.png",
            "damageGroups" to DAMAGE_GROUPS.map { (id, title) ->
                obj(
                    "damageGroupId" to id, "damageGroupTitle" to title,
                    "damageGroupIconURL" to "$IMAGES/damage-groups/$id.png"
                )
            }
        )
    }

    fun carJson(c: Car, withAddons: Boolean = false) = obj(
        "carId" to c.id, "uuid" to c.uuid, "locationId" to places.first().id, "serviceType" to 1,
        "title" to c.title, "isClean" to true, "isDamaged" to c.damages.isNotEmpty(),
        "licencePlate" to c.plate, "fuelLevel" to c.fuel, "vehicleStateId" to 1,
        "hardwareId" to c.hardwareId, "vehicleTypeId" to c.typeId,
        // display texts, as the card shows them; the prices computed with stay numbers (Car)
        "pricingTime" to "${money(c.pricingTime)}€/min", "pricingParking" to "Parking ${money(c.pricingParking)}€/min",
        "address" to c.address, "zipCode" to c.zip, "city" to "Berlin", "lat" to c.lat, "lon" to c.lon,
        "greetSupported" to true, "reservationState" to c.state, "locationEnabled" to 1,
        "isActivatedByHardware" to true,
        "damageDescription" to c.damages.joinToString("; ") { it.second }.ifEmpty { null },
        "damages" to c.damages.map { (id, text) -> obj("damageId" to id, "damageDescription" to text) },
        "fleetAddons" to if (withAddons) c.addons.map {
            obj("fleetAddonId" to it.id, "title" to it.title, "description" to it.description, "price" to money(it.price))
        } else null
    )

    fun bookingJson(b: Booking): JsonObject {
        val now = now()
        val opened = b.openedAt
        val usage = opened?.let { ((b.endedAt ?: now) - it) / 1000 }
        return obj(
            "reservationId" to b.id, "serviceType" to 1, "carId" to b.car.id, "cost" to if (b.state == BookingState.OPENED) runningCost(b, now) else b.cost,
            "drivenDistance" to b.drivenMeters / 1000, "licencePlate" to b.car.plate,
            "startAddress" to b.startAddress, "endAddress" to b.endAddress, "userId" to b.userId,
            "isParkModeEnabled" to (b.parkSince != null),
            "damageDescription" to b.car.damages.joinToString("; ") { it.second }.ifEmpty { null },
            "usageTime" to usage, "parkTime" to if (opened != null) b.parked(now) / 1000 else null,
            "bonusMetersUsed" to 0, "bonusCashUsed" to 0, "hardwareId" to b.car.hardwareId,
            "reservationState" to when (b.state) {
                BookingState.RESERVED -> 1
                BookingState.OPENED -> 2
                else -> 0
            },
            "currencyCode" to "EUR", "currencySymbol" to "€",
            "openPin" to if (b.active) b.openPin else null,
            "fuelCardPin" to if (b.state == BookingState.OPENED) b.car.refuelPin else null,
            "startTime" to b.created / 1000,
            "endTime" to (if (b.state == BookingState.RESERVED) b.expires else b.endedAt)?.let { it / 1000 },
            "openCallSuccessful" to (opened != null), "openCallSuccessfulTime" to opened?.let { it / 1000 },
            "closeCallSuccessful" to (b.state == BookingState.ENDED),
            "closeCallSuccessfulTime" to if (b.state == BookingState.ENDED) b.endedAt!! / 1000 else null
        )
    }

    fun addressJson(a: Address): JsonObject = a.fields.deepCopy().apply {
        addProperty("addressId", a.id)
        addProperty("customerId", account(a.userId).customerId)
        addProperty("isActive", 1)
        addProperty("isDefault", if (a.isDefault) 1 else 0)
    }

    fun methodJson(m: PaymentMethod) = obj(
        "id" to m.id, "customerId" to account(m.userId).customerId, "name" to m.name,
        "internalId" to m.internalId, "gatewayId" to m.gatewayId, "isDefault" to if (m.isDefault) 1 else 0,
        "paymentTypeId" to m.paymentTypeId, "type" to m.type, "paymentMethod" to m.internalId
    )

    fun gatewayJson(g: Gateway) = obj(
        "id" to g.id, "name" to g.name, "apiKey" to g.apiKey,
        "paymentTypes" to g.paymentTypes.map { (id, name) -> obj("paymentTypeId" to id, "name" to name) }
    )

    fun invoiceJson(i: Invoice) = obj(
        "invoiceId" to i.id, "reservationId" to i.reservationId, "amount" to money(i.amount),
        "currencyCode" to "EUR", "status" to i.status, "createdAt" to iso(i.createdAt)
    )

    fun noticeJson(n: Notice) = obj(
        "notificationId" to n.id, "notificationQueueId" to n.id, "userId" to n.userId,
        "sendTime" to n.sent / 1000, "receiveTime" to n.sent / 1000, "title" to n.title,
        "message" to n.message, "destinationURL" to n.url
    )

    fun reportJson(r: DamageReport) = obj(
        "damageReportId" to r.id, "reportedBy" to r.userId.toLong(), "reportText" to r.text,
        "damageGroupId" to r.groupId, "vehicleId" to r.vehicleId, "reservationId" to r.reservationId
    )

    /** An offered benefit (AvailableBenefitResponse) or, with [h], one the customer holds. */
    fun benefitJson(b: Benefit, h: Holding? = null): JsonObject {
        val o = obj(
            "type" to if (b.pass) "pass" else "subscription", "id" to (h?.id ?: b.id), "price" to money(b.price),
            "title" to b.title, "description" to b.description, "longDescription" to b.description,
            "credits" to b.credits, "discountPercentage" to b.discount,
            "freeUnlocksUnlimited" to if (b.unlimited) 1 else 0, "freeUnlocks" to b.freeUnlocks,
            "currencyCode" to "EUR", "taxRate" to 19.0
        )
        if (b.pass) {
            o.add("passId", b.id.toJson())
            o.addProperty("nonrecurringFee", money(b.price))
            o.addProperty("timeUnit", b.cycle.toString())
            o.addProperty("timeAmount", b.amount)
        } else {
            o.add("subscriptionId", b.id.toJson())
            o.addProperty("recurringFee", b.price)
            o.addProperty("billingCycle", b.cycle.toString())
            o.addProperty("subscriptionCycle", b.cycle.toString())
            o.addProperty("creditMode", "0")
        }
        if (h != null) {
            val a = account(h.userId)
            o.addProperty("customerId", a.customerId)
            o.addProperty("locationId", a.locationId)
            if (b.pass) {
                o.addProperty("customerPassId", h.id)
                o.addProperty("activationDate", benefitTime(h.since))
                o.addProperty("expirationTime", benefitTime(h.until))
            } else {
                o.addProperty("customerSubscriptionId", h.id)
                o.addProperty("state", if (h.until > now()) "running" else "expired")
                o.addProperty("isCancelled", if (h.cancelled) 1 else 0)
                o.addProperty("subscriptionTime", benefitTime(h.since))
                o.addProperty("billingCycleTimeEnd", benefitTime(h.until))
                o.addProperty("subscriptionCycleTimeBegin", benefitTime(h.since))
                o.addProperty("subscriptionCycleTimeEnd", benefitTime(h.until))
            }
        }
        return o
    }

    fun resTokenJson(t: ResToken) = obj(
        "id" to t.id, "reservationId" to t.reservationId, "token" to t.token, "validUntil" to iso(t.validUntil)
    )

    fun surveyJson(s: Survey) = obj(
        "surveyId" to s.id, "trigger" to s.trigger, "question" to s.question,
        "description" to s.description, "stars" to if (s.stars) 1 else 0, "comment" to if (s.stars) 0 else 1
    )

    fun poiJson(p: Poi) = obj(
        "pointOfInterestId" to p.id, "title" to p.title, "description" to p.description,
        "descriptionFormatted" to p.description, "type" to p.type, "lat" to p.lat, "lon" to p.lon,
        "address" to p.address, "city" to "Berlin", "isClickable" to 1, "images" to emptyList<Any>(),
        "pinNormalImage" to obj(
            "uploadedFileId" to p.id.toLong(), "mimeType" to "image/png", "filesizeKB" to 2L, "width" to 48,
            "height" to 48, "s3URL" to "$IMAGES/poi/${p.type}.png"
        )
    )

    /** Versions compared number by number ("2.3.106-1525" is older than "2.4"). */
    private fun older(version: String, than: String): Boolean {
        val a = version.split(Regex("\\D+")).filter { it.isNotEmpty() }.map { it.toLong() }
        val b = than.split(Regex("\\D+")).filter { it.isNotEmpty() }.map { it.toLong() }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }

    /** The app configuration; an app older than [minimumAppVersion] is told to update from the store. */
    fun configJson(appVersion: String?) = obj(
        "app" to obj(
            "damageReport" to true, "defaultLanguage" to "en", "intro" to true, "solidTopbarBackground" to false,
            "nativePayment" to true, "subscriptionPlans" to true,
            "forceAppUpdate" to obj(
                "enabled" to (minimumAppVersion?.let { older(appVersion ?: "", it) } ?: false),
                "androidUrl" to STORE_URL
            )
        ),
        "cardWidgets" to obj("address" to true, "damageReport" to true, "paymentProfile" to true, "safetyInstructions" to false),
        "map" to obj("clusterCount" to true, "nearbyList" to true),
        "menu" to obj("poweredBy" to true, "shareApp" to true),
        "metadata" to obj("version" to 3, "updatedAt" to "2024-05-01T00:00:00Z"),
        "qrScanner" to obj("enabled" to true, "prominentButton" to false),
        "reservation" to obj(
            "enabled" to true, "durationPickerHoursTotal" to MAX_RESERVATION_HOURS, "durationPickerMinutesSteps" to 15,
            "distance" to true, "totalCost" to true, "rating" to true, "afterRentalPicture" to afterRentalPicture,
            "afterRentalPictureSkip" to true
        ),
        "support" to obj(
            "alertActions" to listOf("Hotline", "Mail", "Faq", "DamageReport"),
            "serviceHotlineNumber" to "+49 30 1234567", "email" to "support@sharing.example",
            "privacyUrl" to "https://www.sharing.example/privacy"
        ),
        "vehicle" to obj(
            "honk" to true, "centralLock" to true, "cableLock" to false, "saddleLock" to false,
            "tailboxLock" to false, "openDistanceCheck" to false, "openDistanceCheckMeters" to 100
        ),
        "dft" to obj(
            "enabled" to true, "privacyUrl" to "https://www.sharing.example/privacy/trip-survey",
            "demographicSurveyUrl" to "https://www.sharing.example/demographic-survey",
            "demographicPrivacyUrl" to "https://www.sharing.example/privacy/demographic-survey"
        )
    )

    // ---- seed: Berlin ----

    init {
        val berlin = Place(1, "Berlin", "Alexanderplatz 1", "10178", "Berlin", 52.5200, 13.4050, acceptTermsRequired = true)
        places += berlin
        // a second city for the map's city carousel (no cars or zones there yet)
        places += Place(2, "Potsdam", "Luisenplatz 1", "14471", "Potsdam", 52.3997, 13.0492, acceptTermsRequired = false)
        fun template(version: Long, lang: Int, code: String, release: Long) = TermsTemplate(
            version, 1, lang, code, berlin.id,
            "Terms of service, release $release ($code): drive carefully, return the car inside the business area.",
            "2024-0$release-01 00:00:00"
        )
        val old = TermsRelease(2, berlin.id, listOf(template(21, 1, "en", 2), template(22, 2, "de", 2)))
        releases += old
        releases += TermsRelease(3, berlin.id, listOf(template(31, 1, "en", 3), template(32, 2, "de", 3)))

        zones += Zone(
            1, berlin.id, "Berlin business area", "Rentals start and end inside this area.", "#3F51B5", "DEFAULT",
            listOf(
                Ring(11, false, listOf(52.548 to 13.360, 52.548 to 13.440, 52.520 to 13.470, 52.492 to 13.440, 52.492 to 13.360, 52.520 to 13.330)),
                Ring(12, true, listOf(52.518 to 13.340, 52.518 to 13.365, 52.511 to 13.365, 52.511 to 13.340))
            )
        )
        zones += Zone(
            2, berlin.id, "Pariser Platz", "No parking: rentals cannot end here.", "#D32F2F", "NOPARKING",
            listOf(Ring(21, false, listOf(52.5170 to 13.3760, 52.5170 to 13.3790, 52.5155 to 13.3790, 52.5155 to 13.3760)))
        )
        incentives += Zone(
            3, berlin.id, "Hauptbahnhof", "Return a car here and get 2 EUR credit.", "#388E3C", "DEFAULT",
            listOf(Ring(31, false, listOf(52.5270 to 13.3660, 52.5270 to 13.3720, 52.5230 to 13.3720, 52.5230 to 13.3660))),
            Trigger("RETURN_VEHICLE", "CREDIT", 2.0, "Return your car here and get 2 EUR credit.")
        )

        types += CarType(1, "Compact", "VW ID.3", "#2E7D32", isDefault = true)
        types += CarType(2, "Premium", "Tesla Model 3", "#212121", isDefault = false)
        types += CarType(3, "Van", "VW ID. Buzz", "#F9A825", isDefault = false)
        val childSeat = Addon(1, "Child seat", "Child seat for 9-18 kg", 5.0)
        cars += Car(101, 1, "VW ID.3", "B-SH 101E", 52.5219, 13.4132, "Alexanderplatz 5", "10178", 82, 0.29, 0.19)
        cars += Car(102, 1, "VW ID.3", "B-SH 102E", 52.5172, 13.3889, "Unter den Linden 40", "10117", 45, 0.29, 0.19)
        cars += Car(103, 2, "Tesla Model 3", "B-SH 103E", 52.5096, 13.3760, "Potsdamer Platz 1", "10785", 91, 0.39, 0.25)
        cars += Car(104, 3, "VW ID. Buzz", "B-SH 104E", 52.5308, 13.3847, "Invalidenstraße 50", "10115", 67, 0.45, 0.25, listOf(childSeat))
        cars += Car(105, 1, "VW ID.3", "B-SH 105E", 52.5002, 13.4190, "Oranienstraße 10", "10999", 8, 0.29, 0.19)
        cars.first { it.id == 104L }.damages += 1L to "Scratch on the rear bumper"

        val erika = Account(
            1001, 501, USER_EMAIL, USER_PASSWORD, "Erika", "Mustermann", USER_PHONE, berlin.id, "en",
            "video_verification_approved", licenceVerified = true
        )
        accounts += erika
        // her past rentals, for the reservation history
        fun past(id: Long, car: Car, daysAgo: Int, minutes: Int, meters: Int, cost: Double, end: String) =
            Booking(id, erika.userId, car, now() - daysAgo * 86_400_000L, 0).apply {
                state = BookingState.ENDED
                openedAt = created + 120_000
                endedAt = created + 120_000 + minutes * 60_000L
                expires = endedAt!!
                endAddress = end
                drivenMeters = meters
                this.cost = cost
            }
        bookings += past(3001, cars[1], 7, 34, 12_400, 9.86, "Kurfürstendamm 21")
        bookings += past(3002, cars[0], 2, 18, 5_300, 5.22, "Warschauer Straße 33")
        // accepted the terms before the current release: she accepts them again before booking
        erika.consents += Consent(401, 1_704_067_200, berlin.id, old.id, old.templates.first())

        gateways += Gateway(1, "stripe", "pk_test_standin", listOf(1L to "DIRECT_DEBIT", 2L to "CREDIT_CARD", 5L to "BANCONTACT", 6L to "IDEAL"))
        gateways += Gateway(2, "braintree", "sandbox_standin", listOf(4L to "PAYPAL"))
        gateways += Gateway(3, "payfort", "payfort_standin", listOf(2L to "CREDIT_CARD"))
        methods += PaymentMethod(601, erika.userId, "DE89 •••• 3000", "pm_standin_601", 1, 1, "sepa_debit").apply { isDefault = true }
        addresses += Address(
            701, erika.userId, obj(
                "name" to "Erika Mustermann", "title" to "Private", "firstName" to "Erika", "lastName" to "Mustermann",
                "street" to "Karl-Marx-Allee", "houseNumber" to "1", "zipCode" to "10178", "city" to "Berlin",
                "country" to "DE", "paymentMethodId" to 601L
            )
        ).apply { isDefault = true }
        notices += Notice(
            801, erika.userId, now() - 3_600_000, "Welcome to Sharing",
            "Cars are waiting for you all over central Berlin.", "InApp:https://www.sharing.example/en/welcome"
        )

        benefits += Benefit(1, false, "Basic Monthly", "10 % off every rental and 5 free unlocks a month", 9.99, 0, "10", 5, false, 2, 1)
        benefits += Benefit(2, true, "Day Pass", "Free unlocks for a whole day", 19.90, 0, "0", 0, true, 2, 1)
        surveys += Survey(1, "APP_STARTED", "How do you like the app?", "Tell us what to improve.", stars = true)
        surveys += Survey(2, "AFTER_RENTAL_PICTURE_TAKEN", "Was the car clean?", "Your answer helps our service team.", stars = false)
        surveys += Survey(3, "REGISTRATION_ENDED", "How easy was signing up?", "Tell us what we can make simpler.", stars = true)
        pois += Poi(1, "Charging station Alexanderplatz", "Eight fast chargers, free for rentals.", 1, 52.5231, 13.4110, "Alexanderstraße 7")
        pois += Poi(2, "Parking garage Potsdamer Platz", "Free parking for rentals, level -2.", 2, 52.5085, 13.3745, "Potsdamer Platz 3")
    }

    companion object {
        /** Pictures are served by the stand-in itself (FleetBackend.image). */
        const val IMAGES = "http://localhost/img"
        const val USER_EMAIL = "erika@sharing.example"
        const val NEEDS_AUTHORIZATION = "needs_authorization"
        const val USER_PASSWORD = "Fleet-1234"
        const val USER_PHONE = "+4915123456789"
        const val V3_LIFE = 30L * 24 * 3_600_000
        const val V4_LIFE = 3_600_000L
        const val CODE_LIFE = 10L * 60_000
        /** Where the served configuration sends an app that must update: the app's store page. */
        const val STORE_URL = "https://play.google.com/store/apps/details?id=app.carsharing"
        const val MAX_RESERVATION_HOURS = 24
        const val DEFAULT_RESERVATION_SECONDS = 15L * 60
        val DAMAGE_GROUPS = listOf(1L to "Exterior", 2L to "Interior", 3L to "Tyres")
        val PROMOTION_CODES = mapOf(
            "WELCOME10" to obj(
                "promotionCode" to "WELCOME10", "title" to "Welcome bonus",
                "plans" to listOf(
                    obj(
                        "planId" to 1, "planTitle" to "Welcome", "planDescription" to "10 EUR credit for your first rentals",
                        "nonrecurringFee" to "0.00", "bonusCredit" to "10.00", "discountPercentage" to "0"
                    )
                )
            )
        )

        /** Metres between two positions (haversine). */
        fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val r = 6_371_000.0
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
            return 2 * r * asin(sqrt(a))
        }
    }
}
