/*
 * Holds the signed-in user's account data and keeps it in the app's private SharedPreferences.
 * Accounts are built from a server response by fromJSON, stored as one Gson JSON string by
 * persist, and read back by get, which falls back to older per-field keys when no JSON string is
 * stored. copyValuesFrom merges a fresh copy into an existing instance, equal and equalAttributes
 * compare instances, and the remaining methods read derived facts such as verification states,
 * consent to terms, and the default billing ZIP code. The verification-state split is cached in a
 * transient field that is cleared whenever the raw string changes.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.handler.TermsOfServiceHandler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount implements Serializable, IndexedModel {

    /**
     * The one preferences key that persist writes and loadFromSharedPrefs checks first; the other
     * keys are only read as a fallback.
     */
    private static final String SHARED_PREFS_CURRENT_USER = "current_user";
    private List<BillingAddress> addresses;
    private float bonusMeters;
    /**
     * Transient, so Gson and Java serialization both skip it; after loading it is null and is
     * rebuilt on the first call to getVerificationStates.
     */
    private transient CharSequence[] cachedVerificationStateSegments;
    private Set<CustomerConsents> consents;
    private Long freeUnlocks;
    private boolean isActive;
    private boolean isBlocked;
    private boolean isDriverLicenceVerified;
    private boolean isVerificationPending;
    private int locationId;
    private String mobilePhone;
    private boolean paymentAuthorizationRequired;
    private String paymentAuthorizationUrl;
    private String referralCode;
    private int reservationId;
    private Long unlimitedFreeUnlocks;
    private String uuid;
    private String verificationStates;
    private int tariff;
    private boolean isAccountActive;
    private String accessToken;
    private String accessTokenV4;
    /**
     * Server time and the local offset are both in milliseconds; fromJSON converts the server's
     * seconds before storing them.
     */
    private long serverTime;
    private long localTimeDifference;
    private String blockReasonDescription;
    private int vehicleCountActive;
    private boolean newsletterEnabled;

    private int userId;
    private Person person;
    private String userReference;
    private String languageId;

    /**
     * Used only by the fallback loader. Fields it does not set, such as the tokens and the
     * reservation id, are filled in afterwards through the setters.
     */
    private UserAccount (int userId, Person person, int tariff, boolean isAccountActive, String userReference, boolean newsletterEnabled, String languageId) {
        blockReasonDescription = "";
        this.userId = userId;
        this.person = person;
        this.isAccountActive = isAccountActive;
        this.tariff = tariff;
        this.userReference = userReference;
        this.newsletterEnabled = newsletterEnabled;
        this.languageId = languageId;
    }

    /**
     * Sets default values explicitly. Gson can build an instance without calling any constructor,
     * so these defaults are not guaranteed for accounts made by fromJSON or by the JSON path in
     * get.
     */
    public UserAccount(int userId, Person person) {
        tariff = 0;
        isAccountActive = true;
        accessToken = null;
        accessTokenV4 = null;
        serverTime = 0;
        localTimeDifference = 0;
        blockReasonDescription = "";
        vehicleCountActive = 0;
        newsletterEnabled = true; //default value

        this.userId = userId;
        this.person = person;
    }

    /**
     * Reads the stored account again on every call; no instance is cached, so changes show up only
     * after persist has been called.
     */
    public static UserAccount get(Context context) {
        return loadFromSharedPrefs(context);
    }

    /**
     * Looks first for the Gson JSON string, then for the older per-field keys. It returns null
     * when neither source is present and also when the JSON string cannot be parsed. A parse
     * failure does not fall back to the per-field keys, even if they are still stored.
     */
    private static UserAccount loadFromSharedPrefs(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);
        String persistedUser = sharedPrefs.getString(SHARED_PREFS_CURRENT_USER, null);
        if (persistedUser != null) {
            try {
                return new Gson().fromJson(persistedUser, UserAccount.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }

        // -1 means no user id is stored, which counts as no signed-in user on the fallback path.
        int userId = sharedPrefs.getInt("user_id", -1);
        if (userId == -1) {
            return null;
        }

        String firstName = sharedPrefs.getString("user_first_name", "");
        String lastName = sharedPrefs.getString("user_last_name", "");
        String mailAddress = sharedPrefs.getString("user_mail_address", null);
        String accessToken = sharedPrefs.getString("user_access_token", null);
        String accessTokenV4 = sharedPrefs.getString("user_access_token_v4", null);
        String userReference = sharedPrefs.getString("user_reference", null);
        String languageId = sharedPrefs.getString("languageId", null);
        boolean newsletterEnabled = sharedPrefs.getBoolean("newsletterEnabled", true);
        long serverTime = sharedPrefs.getLong("user_server_time", 0);
        long localTimeDifference = sharedPrefs.getLong("user_local_time_difference", 0);
        // getLong returns a primitive that is boxed here, so on this path the unlock counts are
        // never null and default to 0.
        Long freeUnlocks = sharedPrefs.getLong("freeUnlocks", 0);
        Long unlimitedFreeUnlocks = sharedPrefs.getLong("unlimitedFreeUnlocks", 0);

        int tariff = sharedPrefs.getInt("user_tariff", 0);
        boolean isAccountActive = sharedPrefs.getBoolean("user_is_account_active", true);
        // The id is read as a long; setReservationId then narrows it to int.
        long reservationId = sharedPrefs.getLong("user_reservation_id", 0);
        Person person = new Person(firstName, lastName, mailAddress);
        UserAccount user = new UserAccount(userId, person, tariff, isAccountActive, userReference, newsletterEnabled, languageId);

        user.setAccessTokenV1(accessToken);
        user.setAccessTokenV4(accessTokenV4);
        user.setReservationId(reservationId);
        user.setServerTime(serverTime);
        user.setLocalTimeDifference(localTimeDifference);
        user.setFreeUnlocks(freeUnlocks);
        user.setUnlimitedFreeUnlocks(unlimitedFreeUnlocks);
        // Assigned directly because there is no setter for bonusMeters.
        user.bonusMeters = sharedPrefs.getFloat("user_bonus", 0);

        return user;
    }

    /**
     * Removes the fallback keys and the JSON string; commit writes synchronously, so a following
     * get returns null unless other keys are still present.
     */
    public static void delete(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.remove("user_access_token");
        editor.remove("user_access_token_v4");
        editor.remove("user_is_account_active");
        editor.remove("user_first_name");
        editor.remove("user_id");
        editor.remove("user_reference");
        editor.remove("user_last_name");
        editor.remove("user_mail_address");
        editor.remove("user_tariff");
        editor.remove("user_reservation_id");
        editor.remove("user_server_time");
        editor.remove("user_bonus");
        editor.remove("languageId");
        editor.remove("freeUnlocks");
        editor.remove("unlimitedFreeUnlocks");
        editor.remove("current_user");

        editor.commit();
    }

    /**
     * Writes the whole object as Gson JSON under the single current_user key. The transient
     * verification-state cache is left out and rebuilt later; all other fields, including the
     * access tokens, are written as they are.
     */
    public static void persist(Context context, UserAccount user) {
        if (context == null || user == null) {
            throw new IllegalArgumentException("Context and account must not be null");
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(SHARED_PREFS_CURRENT_USER, new Gson().toJson(user));
        editor.commit();
    }

    /**
     * Needs "currentTime" and "customerConsents" to be present, or a JSONException is thrown.
     * Person and UserAccount are both mapped by Gson from the same JSON text, matching fields by
     * name. Consents are parsed separately, one entry at a time, and replace whatever Gson put
     * into the consents field.
     */
    public static UserAccount fromJSON(JSONObject o) throws JSONException {
        // The server sends seconds, and multiplying by 1000 gives the milliseconds that the local
        // clock uses.
        long currentTime = o.getLong("currentTime")*1000;
        JSONArray customerConsentsArr = o.getJSONArray("customerConsents");
        Set<CustomerConsents> userTerms = new HashSet<CustomerConsents>();
        for (int x = 0; x < customerConsentsArr.length(); x++) {
            userTerms.add(CustomerConsents.fromJSON(customerConsentsArr.getJSONObject(x)));
        }
        Person p = new Gson().fromJson(o.toString(), Person.class);
        UserAccount user = new Gson().fromJson(o.toString(), UserAccount.class);
        user.setPerson(p);
        user.consents = userTerms;
        user.setServerTime(currentTime);

        // offset between the local clock and the server time, less three seconds
        Date currentLocalTime = new Date();
        long localTime = currentLocalTime.getTime();
        // For example, with a server time of 1,000,000 ms and a local clock of 1,005,000 ms, the
        // stored difference is 1,005,000 − 1,000,000 − 3,000 = 2,000 ms.
        user.setLocalTimeDifference(localTime - currentTime - 3 * 1000);

        return user;
    }

    /**
     * Identity check on the user id only: two accounts for the same user count as equal even if
     * their other fields differ. Two nulls are equal.
     */
    public static boolean equal(UserAccount a, UserAccount b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null || b == null) {
            return false;
        }

        return a.getUserId() == b.getUserId();
    }

    /**
     * Compares the listed fields one by one. Person, the V4 token, server time, unlock counts,
     * uuid and several other fields are not compared, so accounts that differ only in those fields
     * still count as equal.
     */
    public static boolean equalAttributes(UserAccount a, UserAccount b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null || b == null) {
            return false;
        }

        return a.userId == b.userId
                && a.reservationId == b.reservationId
                && a.tariff == b.tariff
                && a.isAccountActive == b.isAccountActive
                && a.isBlocked == b.isBlocked
                && a.isActive == b.isActive
                && a.isDriverLicenceVerified == b.isDriverLicenceVerified
                && a.isVerificationPending == b.isVerificationPending
                && a.locationId == b.locationId
                && a.bonusMeters == b.bonusMeters
                && eqAttr(a.accessToken, b.accessToken)
                && eqAttr(a.verificationStates, b.verificationStates)
                && eqAttr(a.referralCode, b.referralCode)
                && eqAttr(a.newsletterEnabled, b.newsletterEnabled)
                && eqAttr(a.addresses, b.addresses);
    }

    /**
     * Null-tolerant equals. Primitives passed here, such as newsletterEnabled, are autoboxed, so
     * they are compared by value.
     */
    private static boolean eqAttr(Object a, Object b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null || b == null) {
            return false;
        }

        return a.equals(b);
    }

    /**
     * Splits the raw string on single spaces and caches the result until setVerificationStates
     * changes the raw string. For example, "a b" gives ["a", "b"]. A null or empty string gives a
     * new empty array and is not cached.
     */
    public CharSequence[] getVerificationStates() {
        if (TextUtils.isEmpty(verificationStates)) {
            return new String[0];
        }

        if (cachedVerificationStateSegments == null) {
            cachedVerificationStateSegments = verificationStates.split(" ");
        }

        return cachedVerificationStateSegments;
    }

    /**
     * TextUtils.equals compares content, so a String and another CharSequence type with the same
     * characters match. A null argument never matches the states that split produces.
     */
    public boolean hasState(CharSequence userState) {
        CharSequence[] states = getVerificationStates();

        for (CharSequence state : states) {
            if (TextUtils.equals(userState, state)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Boxes the int field, so the result is never null; 0 is the default when no reservation id
     * has been set.
     */
    public Integer getReservationId() {
        return reservationId;
    }

    /**
     * Order matters: the id is set before persist writes the account, so the stored account and
     * the stored reservation match.
     */
    public void storeActiveReservation(Context context, Reservation reservation) {
        setReservationId(reservation.getId());
        persist(context, this);
        Reservation.persist(context, reservation);
    }

    @Override
    public int getIndex() {
        return getUserId();
    }

    /**
     * Returns the ZIP code of the first address marked as default, in list order, or null when no
     * address is marked.
     */
    public String getZipCodeOfDefaultAddress() {
        for (BillingAddress billingAddress : addresses) {
            if (billingAddress.isDefault()) {
                return billingAddress.getZipCode();
            }
        }

        return null;
    }

    /**
     * Returns true unless some stored consent matches both the terms' release id and the given
     * location. It also returns true when the user has no consents or the terms have no release
     * id.
     */
    public boolean needsToAcceptToS(TermsOfServiceHandler.TermsOfServiceDTO terms, int locationId) {
        Set<CustomerConsents> userTerms = getCustomerConsents();
        boolean needsToAcceptToS = true;

        if (userTerms != null) {
            for (CustomerConsents t : userTerms) {
                // The release id is unboxed with longValue to compare it with the consent's
                // primitive id; the null check before it keeps that unboxing from failing.
                if (terms.getTermsReleaseId() != null && t.getTermsReleaseId() == terms.getTermsReleaseId().longValue() && t.getCustomerConsentLocationId() == locationId) {
                    needsToAcceptToS = false;
                }
            }
        }

        return needsToAcceptToS;
    }

    public Boolean getNewsletterEnabled() {
        return newsletterEnabled;
    }

    public void setNewsletterEnabled(Boolean newsletterEnabled) {
        this.newsletterEnabled = newsletterEnabled;
    }

    @Override
    public void copyValuesFrom(IndexedModel source) {
        // The source must be a UserAccount, or the cast throws ClassCastException. Lists, sets and
        // Person are shared by reference, not copied. accessTokenV4, bonusMeters, mobilePhone and
        // uuid are not copied.
        UserAccount sourceUser = (UserAccount) source;

        userId = sourceUser.userId;
        person = sourceUser.person;
        reservationId = sourceUser.reservationId;
        tariff = sourceUser.tariff;
        isAccountActive = sourceUser.isAccountActive;

        // keep the current access token when the source has none
        if (!TextUtils.isEmpty(sourceUser.accessToken)) {
            accessToken = sourceUser.accessToken;
        }

        serverTime = sourceUser.serverTime;
        localTimeDifference = sourceUser.localTimeDifference;

        isBlocked = sourceUser.isBlocked;
        isActive = sourceUser.isActive;
        isDriverLicenceVerified = sourceUser.isDriverLicenceVerified;
        isVerificationPending = sourceUser.isVerificationPending;

        // Uses the setter rather than a plain assignment so that the cached split is cleared and
        // rebuilt from the new string.
        setVerificationStates(sourceUser.verificationStates);

        vehicleCountActive = sourceUser.vehicleCountActive;
        locationId = sourceUser.locationId;
        addresses = sourceUser.addresses;
        referralCode = sourceUser.referralCode;
        consents = sourceUser.consents;
        paymentAuthorizationRequired = sourceUser.paymentAuthorizationRequired;
        paymentAuthorizationUrl = sourceUser.paymentAuthorizationUrl;

        userReference = sourceUser.userReference;
        newsletterEnabled = sourceUser.newsletterEnabled;
        languageId = sourceUser.languageId;
        freeUnlocks = sourceUser.freeUnlocks;
        unlimitedFreeUnlocks = sourceUser.unlimitedFreeUnlocks;

        // The block reason is taken only when the copied isBlocked flag is true; otherwise the
        // previous description is kept.
        if (isBlocked) {
            blockReasonDescription = sourceUser.blockReasonDescription;
        }
    }

    /**
     * Every change to the raw string has to go through here; otherwise getVerificationStates would
     * keep returning the old cached split.
     */
    private void setVerificationStates(String verificationStates) {
        this.verificationStates = verificationStates;
        this.cachedVerificationStateSegments = null;
    }

    public float bonusMeters() {
        return bonusMeters;
    }

    public String getAccessTokenV1() {
        return accessToken;
    }

    public String getAccessTokenV4() {
        return accessTokenV4;
    }

    public List<BillingAddress> getAddresses() {
        return addresses;
    }

    public String getBlockReasonDescription() {
        return blockReasonDescription;
    }

    public Set<CustomerConsents> getCustomerConsents() {
        return consents;
    }

    public Long getFreeUnlocks() {
        return freeUnlocks;
    }

    public String getLanguageId() {
        return languageId;
    }

    public long getLocalTimeDifference() {
        return localTimeDifference;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPaymentAuthorizationUrl() {
        return paymentAuthorizationUrl;
    }

    public Person getPerson() {
        return person;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getTariff() {
        return tariff;
    }

    public Long getUnlimitedFreeUnlocks() {
        return unlimitedFreeUnlocks;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserReference() {
        return userReference;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVehicleCountActive() {
        return vehicleCountActive;
    }

    public boolean isAccountActive() {
        return isAccountActive;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isPaymentAuthorizationRequired() {
        return paymentAuthorizationRequired;
    }

    public void setAccessTokenV1(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessTokenV4(String accessTokenV4) {
        this.accessTokenV4 = accessTokenV4;
    }

    public void setBlockReasonDescription(String blockReasonDescription) {
        this.blockReasonDescription = blockReasonDescription;
    }

    public void setFreeUnlocks(Long freeUnlocks) {
        this.freeUnlocks = freeUnlocks;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLocalTimeDifference(long localTimeDifference) {
        this.localTimeDifference = localTimeDifference;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    /**
     * The cast to int keeps only the low 32 bits, so ids outside the int range change value.
     */
    public void setReservationId(long reservationId) {
        this.reservationId = (int) reservationId;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setUnlimitedFreeUnlocks(Long unlimitedFreeUnlocks) {
        this.unlimitedFreeUnlocks = unlimitedFreeUnlocks;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
