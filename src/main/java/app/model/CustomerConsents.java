/*
 * Builds a read-only consent record from a JSON object in two passes. Gson first fills every field
 * whose name matches a JSON key. Explicit org.json reads then set nine fields again, which makes
 * those keys mandatory. templateGroupKey is filled only by the Gson pass, so it stays null when
 * its key is absent.
 */
package app.model;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerConsents implements Serializable {

    private int customerConsentId;
    private int customerConsentCreatedAt;
    private int customerConsentLocationId;
    private int templateVersionId;
    private int templateVersionLanguageId;
    private String templateVersionLanguageCode;
    private String templateGroupKey;
    private String templateVersionContent;
    private int termsReleaseId;
    private String frontendUrl;

    public static CustomerConsents fromJSON(JSONObject jsonObject) throws JSONException {
        // Reflection pass. It fills each field named like a JSON key, including templateGroupKey,
        // which is not read again below.
        CustomerConsents dataCustomerConsents = new Gson().fromJson(jsonObject.toString(), CustomerConsents.class);
        // From here on each getInt/getString throws JSONException when its key is missing or its
        // value cannot be converted. A payload that Gson accepted therefore still fails if any of
        // these nine keys is absent.
        dataCustomerConsents.customerConsentId = jsonObject.getInt("customerConsentId");
        dataCustomerConsents.customerConsentCreatedAt = jsonObject.getInt("customerConsentCreatedAt");
        dataCustomerConsents.customerConsentLocationId = jsonObject.getInt("customerConsentLocationId");
        dataCustomerConsents.templateVersionId = jsonObject.getInt("templateVersionId");
        dataCustomerConsents.templateVersionLanguageId = jsonObject.getInt("templateVersionLanguageId");
        dataCustomerConsents.templateVersionLanguageCode = jsonObject.getString("templateVersionLanguageCode");
        dataCustomerConsents.templateVersionContent = jsonObject.getString("templateVersionContent");
        dataCustomerConsents.termsReleaseId = jsonObject.getInt("termsReleaseId");
        dataCustomerConsents.frontendUrl = jsonObject.getString("frontendUrl");

        return dataCustomerConsents;
    }

    public int getCustomerConsentCreatedAt() {
        return customerConsentCreatedAt;
    }

    public int getCustomerConsentId() {
        return customerConsentId;
    }

    public int getCustomerConsentLocationId() {
        return customerConsentLocationId;
    }

    public String getFrontendUrl() {
        return frontendUrl;
    }

    public String getTemplateGroupKey() {
        return templateGroupKey;
    }

    public String getTemplateVersionContent() {
        return templateVersionContent;
    }

    public int getTemplateVersionId() {
        return templateVersionId;
    }

    public String getTemplateVersionLanguageCode() {
        return templateVersionLanguageCode;
    }

    public int getTemplateVersionLanguageId() {
        return templateVersionLanguageId;
    }

    public int getTermsReleaseId() {
        return termsReleaseId;
    }
}
