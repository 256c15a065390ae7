/*
 * Car reservation model built from server JSON. Times arrive as epoch seconds and are converted by
 * hand, Gson fills the remaining matching fields, and explicit reads cover keys whose JSON names
 * differ. End and open-call times also get a "synchronized" copy shifted by the current user's
 * measured time difference, and their getters prefer that copy. persist and delete keep a single
 * current reservation as JSON in shared preferences. copyValuesFrom updates an instance in place
 * and recomputes the shifted times.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.CarSharingApplication;
import app.injection.ApplicationModule;

import com.google.gson.Gson;
import com.sysarel.businesscomponents.util.FleetFormat;
import com.sysarel.lib_logger.WunderLogger;

import java.io.Serializable;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class Reservation implements IndexedModel, Serializable, Cloneable {

    /**
     * A single preference key, so persisting a reservation overwrites whichever one was stored
     * before.
     */
    private static final String SHARED_PREFS_CURRENT_RESERVATION = "current_reservation";

    @Inject
    protected FleetFormat fleetFormat;

    private int carId;
    private long id;
    private String licensePlate;
    private String fuelCardPin;
    private String openPin;
    private Date startTime;
    private Date endTime;
    private Date _synchronizedEndTime; // time "normalized" according to the locally measured time differences to REST server
    private Date openCallSuccessfulTime;
    private Date _synchronizedOpenCallSuccessfulTime; // time "normalized" according to the locally measured time differences to REST server
    private double cost;
    private int drivenDistance;
    private long usageTimeSeconds;
    private boolean isParkModeEnabled;
    private String currencySymbol; // eg € or $
    private String currencyCode; // eg EUR or USD
    private HardwareAuth hardwareAuth;
    private String startAddress;
    private String endAddress;


    /**
     * Mutates the caller's JSONObject by removing the three time keys. Failures during time
     * parsing or Gson mapping are logged and give null. Failures in the explicit reads after the
     * try block propagate as JSONException instead.
     */
    public static Reservation fromJSON(JSONObject jsonObject, WunderLogger logger) throws JSONException {
       Reservation res;
       Date originalStartTime;
       Date originalOpenCallSuccessfulTime;
       Date originalEndTime;
       try {
           // Times must be read before their keys are removed a few lines below.
           originalStartTime = getDateFromJSON(jsonObject, "startTime");
           originalOpenCallSuccessfulTime = getDateFromJSON(jsonObject, "openCallSuccessfulTime");
           originalEndTime = getDateFromJSON(jsonObject, "endTime");
           // the time fields are removed so that GSON does not parse them; they are set from the parsed values below
           jsonObject.remove("startTime");
           jsonObject.remove("openCallSuccessfulTime");
           jsonObject.remove("endTime");

           Gson gson = new Gson();
           // Gson fills fields whose names match JSON keys; id and licensePlate use different JSON
           // keys and are set explicitly afterwards.
           res = gson.fromJson(jsonObject.toString(), Reservation.class);

           // now set original times
           res.startTime = originalStartTime;
           res.endTime = originalEndTime;
           res.openCallSuccessfulTime = originalOpenCallSuccessfulTime;

       } catch (Exception e ) {
           logger.error(e);
           return null;
       }

        // The server key is "reservationId" and the plate key is spelled "licencePlate", so Gson
        // cannot map either and they are read here. getString makes both currency keys mandatory
        // as well.
        res.id = jsonObject.getInt("reservationId");
        res.licensePlate = jsonObject.getString("licencePlate");
        res.currencySymbol = jsonObject.getString("currencySymbol");
        res.currencyCode = jsonObject.getString("currencyCode");
        // Optional keys: usage time defaults to 0 seconds and park mode to false.
        res.usageTimeSeconds = jsonObject.optLong("usageTime", 0);
        res.isParkModeEnabled = jsonObject.optBoolean("isParkModeEnabled", false);
        // Requires a current user, because getRelativeTime reads that user's time difference.
        updateSynchronizedTime(res);

        return res;
    }

    /**
     * Returns null both for a missing key and for a value whose text is "null", which covers JSON
     * null. Otherwise the value is taken as epoch seconds: 60 becomes 60000 ms.
     */
    private static Date getDateFromJSON(JSONObject jsonObject, String key) throws JSONException {
        if (!jsonObject .has(key)) {
            return null;
        }

        final String sval = jsonObject.get(key).toString();

        if ("null".equals(sval)) {
            return null;
        }

        long timeMillis = jsonObject.getLong(key) * 1000l;
        return new Date(timeMillis);
    }

    /**
     * Only end and open-call times get shifted copies; the start time has none.
     */
    public static void updateSynchronizedTime(Reservation res) {
        final UserAccount usr = CarSharingApplication.userDataProvider().getCurrentUser();

        res._synchronizedEndTime = getRelativeTime(res.endTime, usr);
        res._synchronizedOpenCallSuccessfulTime = getRelativeTime(res.openCallSuccessfulTime, usr);
    }

    /**
     * Adds the user's server time difference in milliseconds. A zero difference or a null date
     * returns the input instance unchanged. Example: 1000 ms with a difference of 30000 gives
     * 31000 ms.
     */
    public static Date getRelativeTime(final Date inputDate, final UserAccount usr) {
        final long timeDiffMillisToServer = usr.getLocalTimeDifference();
        if (timeDiffMillisToServer == 0 || inputDate == null) {
            return inputDate;
        }
        final long originalMillis = inputDate.getTime();
        final long relativeMillis = originalMillis + timeDiffMillisToServer;
        return new Date(relativeMillis);
    }

    public static void persist(final Context context, final Reservation res)
    {
        // The non-short-circuit | evaluates both null checks before throwing.
        if ((context == null) | (res == null))
            throw new IllegalArgumentException("Context and account must not be null");

        // Uses the same preferences file and key as delete, so the two operate on one stored slot.
        SharedPreferences pref = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();


        // The whole object is serialized, including the synchronized times and hardwareAuth.
        editor.putString(SHARED_PREFS_CURRENT_RESERVATION, new Gson().toJson(res));
        editor.apply();
    }

    public static void delete(Context context)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);
        // Nothing is written when no reservation is stored.
        if (sharedPrefs.contains(SHARED_PREFS_CURRENT_RESERVATION)) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.remove(SHARED_PREFS_CURRENT_RESERVATION);
            editor.apply();
        }
    }

    /**
     * Compares the data fields copied by copyValuesFrom but not the synchronized times, which
     * derive from endTime and openCallSuccessfulTime. Both null counts as equal, and exactly one
     * null as different.
     */
    public static boolean equalAttributes(Reservation r1, Reservation r2) {
        if (r1 == null && r2 == null)
            return true;
        if (r1 == null) return false;
        if (r2 == null) return false;

        // Cost is compared exactly as a double, with no tolerance.
        if (r1.cost != r2.cost) return false;
        if (r1.drivenDistance != r2.drivenDistance) return false;
        if (r1.carId != r2.carId) return false;
        if (r1.id != r2.id) return false;
        if (r1.usageTimeSeconds != r2.usageTimeSeconds) return false;
        if (r1.isParkModeEnabled != r2.isParkModeEnabled) return false;
        if (!eqAttr(r1.licensePlate, r2.licensePlate)) return false;
        if (!eqAttr(r1.startAddress, r2.startAddress)) return false;
        if (!eqAttr(r1.endAddress, r2.endAddress)) return false;
        if (!eqAttr(r1.fuelCardPin, r2.fuelCardPin)) return false;
        if (!eqAttr(r1.openPin, r2.openPin)) return false;
        if (!eqAttr(r1.currencyCode, r2.currencyCode)) return false;
        if (!eqAttr(r1.currencySymbol, r2.currencySymbol)) return false;
        if (!eqAttr(r1.startTime, r2.startTime)) return false;
        if (!eqAttr(r1.endTime, r2.endTime)) return false;
        if (!eqAttr(r1.openCallSuccessfulTime, r2.openCallSuccessfulTime)) return false;
        // HardwareAuth does not override equals, so this holds only when both refer to the same
        // instance or both are null.
        if (!eqAttr(r1.hardwareAuth, r2.hardwareAuth)) return false;

        return true;
    }

    /**
     * Null-safe equals: two nulls match, and one null never matches.
     */
    private static boolean eqAttr(Object o1, Object o2) {
        if (o1 == null && o2 == null) return true;
        if (o1 == null) return false;
        if (o2 == null) return false;

        return o1.equals(o2);
    }

    public String getCostFormatted() {
        // Formats cost with the currency symbol through the shared FleetFormat instance.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        return FleetFormat.INSTANCE.formatPrice(getCost(), getCurrencySymbol());
    }

    @Override
    public int getIndex() {
        // Narrows the long id to int, so ids above Integer.MAX_VALUE wrap around to negative
        // values.
        return (int)getId();
    }

    @Override
    public void copyValuesFrom(IndexedModel otherModel) {
        // Throws ClassCastException when given another IndexedModel type.
        Reservation other = (Reservation) otherModel;
        this.id = other.id;
        this.startTime = other.startTime;
        this.openCallSuccessfulTime = other.openCallSuccessfulTime;
        this.endTime = other.endTime;
        this.carId = other.carId;
        this.licensePlate = other.licensePlate;
        this.fuelCardPin = other.fuelCardPin;
        this.openPin = other.openPin;
        this.cost = other.cost;
        this.drivenDistance = other.drivenDistance;
        this.usageTimeSeconds = other.usageTimeSeconds;
        this.isParkModeEnabled = other.isParkModeEnabled;
        this.currencySymbol = other.currencySymbol;
        this.currencyCode = other.currencyCode;
        this.hardwareAuth = other.hardwareAuth;
        this.startAddress = other.startAddress;
        this.endAddress = other.endAddress;

        // The times were just replaced, so the shifted copies are recomputed from them.
        updateSynchronizedTime(this);
    }

    @Override
    public Reservation clone() throws CloneNotSupportedException {
        return (Reservation)super.clone();
    }

    public int getCarId() {
        return this.carId;
    }

    public double getCost() {
        return this.cost;
    }
    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public int getDrivenDistance() {
        return this.drivenDistance;
    }

    public String getEndAddress() {
        return this.endAddress;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public String getFuelCardPin() {
        return this.fuelCardPin;
    }

    public long getId() {
        return this.id;
    }

    public String getLicensePlate() {
        return this.licensePlate;
    }

    public Date getOpenCallSuccessfulTime() {
        // Prefers the shifted time and falls back to the raw server time when none was computed.
        Date res = this._synchronizedOpenCallSuccessfulTime;
        if (res != null)
            return res;
        else
            return this.openCallSuccessfulTime;
    }

    /**
     * Raw server end time without the time-difference shift.
     */
    public Date getOriginalEndTime() {
        return this.endTime;
    }

    public Date getOriginalOpenCallSuccessfulTime() {
        return this.openCallSuccessfulTime;
    }

    public Date getOriginalStartTime() {
        return this.startTime;
    }

    public String getStartAddress() {
        return this.startAddress;
    }

    /**
     * Raw value; the start time has no synchronized variant.
     */
    public Date getStartTime() {
        return this.startTime;
    }

    public Date getSynchronizedEndTime() {
        // Prefers the shifted end time and falls back to the raw one when it is null.
        Date res = this._synchronizedEndTime;
        if (res != null)
            return res;
        else
            return this.endTime;
    }

    public long getUsageTimeSeconds() {
        return this.usageTimeSeconds;
    }

    public boolean isParkModeEnabled() {
        return this.isParkModeEnabled;
    }
}
