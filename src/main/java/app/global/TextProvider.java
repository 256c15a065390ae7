/*
 * Loads string resources and fills in their placeholders. get wraps a resource string in a Text
 * whose setters replace bracketed placeholders and return the same Text for chaining; toString or
 * toSpannableString gives the result. getStr instead turns underscore-marked spans into <u>…</u>
 * tags. It first pairs the first and last underscores, then makes each underscore followed by a
 * space close one span, with the next underscore opening another, and finally removes the leftover
 * underscores.
 */
package app.global;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;

import app.R;
import app.fragment.WebFragment;
import app.injection.ApplicationModule;
import app.model.UserAccount;

import com.sysarel.businesscomponents.extension.ContextKt;
import com.sysarel.customcomponents.extension.StringKt;
import com.sysarel.lib_logger.WunderLogger;

import javax.inject.Inject;

public class TextProvider {
    @Inject
    protected Context context;

    public TextProvider() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
    }

    /**
     * textProvider is set by hand because Text itself is not injected; setDeviceSpecifications
     * reads the context through it.
     */
    public Text get(int resourceId) {
        final String string = context.getResources().getString(resourceId);
        final Text text = new Text(string);
        text.textProvider = this;
        return text;
    }

    /**
     * Returns the requested String or adjusted String
     * in case of appleSpecialUnderlining.
     *
     * @param resourceId resourceId (i.e R.string.*)
     * @return String or adjusted String in case of appleSpecialUnderlining.
     */
    public String getStr(int resourceId){
        String resultStr = get(resourceId).toString();

        // A string without an underscore is returned unchanged.
        if (resultStr.contains("_")){
            resultStr = adjustToAppleUnderlining(resultStr);
        }

        return resultStr;
    }

    /**
     * Example: "_a_ _b_" becomes "<u>_a_ _b_</u>" after the first step. The loop turns "_ " into
     * "</u> " and opens a span at the next underscore, giving "<u>_a</u> <u>_b_</u>", and the
     * final replace yields "<u>a</u> <u>b</u>".
     */
    private String adjustToAppleUnderlining(String resultStr) {

        String appleUnderLinedStringWithReplacedUnderlines = replaceFirstAndLastUnderline(resultStr);
        int firstIndex;
        String resultWithSpacesInUnderline;
        String substringWithReplacedUnderlineInSpaces;

        while (appleUnderLinedStringWithReplacedUnderlines.contains("_ ")){
            // firstIndex is taken before the replace. The text before it is unchanged, so it still
            // points at the inserted "</u> ", and the substring's first remaining underscore gets
            // the opening tag.
            firstIndex = appleUnderLinedStringWithReplacedUnderlines.indexOf("_ ");
            resultWithSpacesInUnderline = appleUnderLinedStringWithReplacedUnderlines.replace("_ ","</u> ");
            substringWithReplacedUnderlineInSpaces = resultWithSpacesInUnderline.substring(firstIndex);
            appleUnderLinedStringWithReplacedUnderlines = resultWithSpacesInUnderline
                    .replace(substringWithReplacedUnderlineInSpaces,
                            replaceFirstUnderline(substringWithReplacedUnderlineInSpaces));
        }

        // Removes the marker underscores left next to the tags, along with any other underscore in
        // the string.
        return appleUnderLinedStringWithReplacedUnderlines.replace("_","");
    }

    /**
     * Inserts "</u>" just after the last underscore, then "<u>" before the first. Example: "x_y"
     * becomes "x_</u>y" and then "x<u>_</u>y".
     */
    private String replaceFirstAndLastUnderline(final String mValue) {
        int firstIndex = mValue == null ? -1 : mValue.indexOf("_");
        if (firstIndex == -1) {
            // no underline found
            return mValue;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(mValue);
        sb.replace(mValue.lastIndexOf("_") + 1, mValue.lastIndexOf("_") + 1, "</u>");
        return replaceFirstUnderline(sb.toString());
    }

    /**
     * Inserts "<u>" before the first underscore and keeps the underscore for the final clean-up.
     */
    private String replaceFirstUnderline(final String mValue) {
        int firstIndex = mValue == null ? -1 : mValue.indexOf("_");
        if (firstIndex == -1) {
            // no underline found
            return mValue;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(mValue);
        sb.replace(firstIndex, firstIndex, "<u>");

        return sb.toString();
    }


    /**
     * Each setter changes content in place, so once a Text is filled it keeps those values.
     */
    public static class Text {
        @Inject
        protected TextProvider textProvider;
        /**
         * Text is only created through get, which does not inject it, so log can be null;
         * setCredit checks for that.
         */
        @Inject
        protected WunderLogger log;

        /**
         * A placeholder that no setter matches stays in the output as written.
         */
        private static final String PLACEHOLDER_USER_NAME_FIRST = "[FIRST_NAME]";
        private static final String PLACEHOLDER_USER_NAME_LAST = "[LAST_NAME]";
        private static final String PLACEHOLDER_USER_ID = "[USER_ID]";
        private static final String PLACEHOLDER_SERVICE_HOTLINE = "[SERVICE_HOTLINE]";
        private static final String PLACEHOLDER_CREDIT_BONUS = "[BONUS]";
        private static final String PLACEHOLDER_DAMAGE_COUNT = "[DAMAGE_COUNT]";
        private static final String PLACEHOLDER_REFERRAL_CODE = "[REFERRAL_CODE]";
        private static final String PLACEHOLDER_REFERRAL_URL = "[REFERRAL_LINK]";
        private static final String PLACEHOLDER_DEVICE_SPECIFICATIONS = "[DEVICE_SPECS]";
        private static final String PLACEHOLDER_BLOCKING_REASON = "[BLOCK_REASON]";
        private static final String PLACEHOLDER_PRICE = "[PRICE]";
        private static final String PLACEHOLDER_EMAIL = "[EMAIL]";

        private String content;

        private Text(String content) {
            this.content = content;
        }

        /**
         * A null user leaves all three placeholders in place.
         */
        public Text setUser(UserAccount user) {
            if (user == null) return this;

            content = content.replace(PLACEHOLDER_USER_NAME_FIRST, user.getPerson().getFirstName());
            content = content.replace(PLACEHOLDER_USER_NAME_LAST, user.getPerson().getLastName());
            content = content.replace(PLACEHOLDER_USER_ID, String.valueOf(user.getUserId()));

            return this;
        }

        public Text setServiceHotline(String phoneNumber) {
            content = content.replace(PLACEHOLDER_SERVICE_HOTLINE, phoneNumber);
            return this;
        }

        /**
         * With a null user the placeholder is replaced by an empty string rather than left in
         * place.
         */
        public Text setCredit(UserAccount user) {
            String bonus;
            if (user != null) {
                bonus = String.valueOf((int) user.bonusMeters());
            } else {
                if (log != null) log.error("Unable to set credits; user is null!");
                bonus = "";
            }
            content = content.replace(PLACEHOLDER_CREDIT_BONUS, bonus);
            return this;
        }

        public Text setDamageCount(int count) {
            String damageCount = String.valueOf(count);
            content = content.replace(PLACEHOLDER_DAMAGE_COUNT, damageCount);
            return this;
        }

        /**
         * The referral link is the register path string plus "?promotionCode=" and the code,
         * passed through WebFragment.urlWithLanguage; both the link and the code placeholders are
         * filled.
         */
        public Text setShareRef(TextProvider textProvider, String ref) {

            String cpReferralCode = textProvider.getStr(R.string.url_sub_web_register) + "?promotionCode=" + ref;
            String cpReferralUrl = WebFragment.urlWithLanguage(cpReferralCode);

            content = content.replace(PLACEHOLDER_REFERRAL_URL, cpReferralUrl);
            content = content.replace(PLACEHOLDER_REFERRAL_CODE, ref);

            return this;
        }

        public Text setDeviceSpecifications() {
            String deviceSpecs = "Device: " + Build.DEVICE + "\n"
                    + "Model: " + Build.MODEL + "\n"
                    + "Android Version: " + Build.VERSION.RELEASE + "\n"
                    + "App Version: " + ContextKt.getVersionName(textProvider.context);

            content = content.replace(PLACEHOLDER_DEVICE_SPECIFICATIONS, deviceSpecs);
            return this;
        }

        /**
         * The placeholder is filled only for a blocked user with a description; otherwise it
         * stays.
         */
        public Text setBlockingReason(UserAccount user) {
            if((user != null) && (user.isBlocked()) && (user.getBlockReasonDescription() != null)) {
                content = content.replace(PLACEHOLDER_BLOCKING_REASON, user.getBlockReasonDescription());
            }

            return this;
        }

        public Text setPrice(String fleetCurrency) {
            content = content.replace(PLACEHOLDER_PRICE, fleetCurrency);
            return this;
        }

        public Text setEmail(UserAccount user) {
            if(user != null && user.getPerson() != null){
                content = content.replace(PLACEHOLDER_EMAIL, user.getPerson().getEmailAddress());
            }
            return this;
        }

        @Override
        public String toString() {
            return content;
        }

        public SpannableString toSpannableString(){
            return StringKt.formatFleetPattern(content);
        }
    }
}
