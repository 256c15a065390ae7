/*
 * Hosts a WebView that shows portal pages picked by a navigation argument: either an explicit url,
 * or a Destination whose url getUrl builds from string resources, a template or remote config and
 * then decorates with location, user token, language and coordinates. onViewCreated configures the
 * WebView and installs a WebViewClient that routes links through overrideUrlLoading and writes the
 * access token into localStorage on frontend hosts. It also installs a WebChromeClient for file
 * uploads and permission requests, and a JavaScript interface whose callbacks log in, close panels
 * or start native payment. isFrontendUrl relies on initialHost, which onViewCreated records before
 * the first load. setHeader only affects that first load if it runs before the view is created,
 * and onNativePaymentStarted sets a flag that makes onResume reload once.
 */
package app.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import app.R;
import app.communication.WebViewJSInterface;
import app.databinding.FragmentWebBinding;
import app.extension.UserKt;
import app.features.WebFeature;
import app.global.LocationDataProvider;
import app.global.UserDataProvider;
import app.handler.CheckpointHandler;
import app.handler.PermissionHandler;
import app.model.UserAccount;
import app.permissions.Permission;
import app.topbar.TopBarView;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.businesscomponents.extension.ContextKt;
import com.sysarel.businesscomponents.extension.StringKt;
import com.sysarel.businesscomponents.registration.PromotionDetailsView;
import com.sysarel.customcomponents.extension.ActivityKt;
import com.sysarel.customcomponents.notificationbanner.FleetBanner;
import com.sysarel.fleetanalytics.implementation.internal.AnalyticsPermissionAction;
import com.sysarel.fleetanalytics.implementation.internal.PermissionAction;
import com.sysarel.fleetanalytics.implementation.internal.WunderAnalytics;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.CheckpointTrigger;
import com.sysarel.fleetapi.model.Template;
import com.sysarel.fleetapi.model.User;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

@AndroidEntryPoint(BasePanelFragment.class)
public class WebFragment extends Hilt_WebFragment {

    /**
     * The url prefixes for dial, mail, messaging-app and intent links are matched with startsWith
     * in overrideUrlLoading, which hands them to other apps instead of loading them.
     */
    private static final String PREFIX_MAIL = "mailto:";
    private static final String PREFIX_PHONE = "tel:";
    private static final String PREFIX_WHATSAPP = "whatsapp://";
    private static final String PREFIX_INTENT = "intent://";
    private static final String INTENT_EXTRA_FALLBACK_URL = "browser_fallback_url";
    /**
     * Host suffixes compared against lower-cased hosts with endsWith. A host ending in either
     * suffix counts as a frontend host: it receives the access token and media permissions and is
     * never sent to the external browser.
     */
    private static final String URL_FRONTEND = ".frontend.fleetportal.example";
    private static final String URL_INTERNAL = ".frontend.fleetportal-dev.example";
    /**
     * Compared with equals, so only this exact string closes the panels.
     */
    private static final String URL_CLOSE = "sysarel://closeWebView";
    /**
     * Keys of the navigation arguments that onViewCreated reads. An explicit url under
     * SAFE_ARGS_URL wins over the destination.
     */
    private static final String SAFE_ARGS_URL = "url";
    private static final String SAFE_ARGS_DESTINATION = "destination";
    private static final String SAFE_ARGS_TEMPLATE = "template";
    private static final String SAFE_ARGS_PROMOTION_CODE = "promoCode";
    /**
     * getParameterConnector returns the first connector when none of the parameter names below
     * appear in the url, and the second connector otherwise.
     */
    private static final String URL_PARAMETER_CONNECTOR = "&";
    private static final String URL_PARAMETER_FIRST_CONNECTOR = "?";
    private static final String URL_PARAMETER_LOCATION = "locationId=";
    private static final String URL_PARAMETER_VERSION_ID = "versionId=";
    private static final String URL_PARAMETER_LAT = "lat=";
    private static final String URL_PARAMETER_LON = "lon=";
    /**
     * Compared by isTrustedPaymentHost: the first as a whole label, the second as an exact host or
     * as a suffix after a dot.
     */
    private static final String PAYPAL_TRUSTED_URL = "paypal";
    private static final String PAYONE_TRUSTED_URL = "threedssvc.pay1.de";

    @Inject
    protected UserDataProvider userDataProvider;

    @Inject
    protected WebFeature webFeature;

    @Inject
    protected FleetAPI fleetAPI;

    @Inject
    protected LocationDataProvider locationDataProvider;

    @Inject
    protected WunderAnalytics wunderAnalytics;

    /**
     * Set in onViewCreated. Callbacks check it for null because they can run before the view is
     * bound.
     */
    private FragmentWebBinding binding;
    /**
     * Read from the arguments in onViewCreated. It also steers link handling, payment navigation
     * and the topbar's right button.
     */
    private Destination destination;
    /**
     * Stays empty unless setHeader replaces it. onViewCreated only sends headers, with the locale
     * header merged in, when this map is not empty.
     */
    private Map<String, String> header = new HashMap<>();
    /**
     * Host of the first loaded url, so pages on that host pass isFrontendUrl even without one of
     * the frontend suffixes. It stays null if no url was found, and equalsIgnoreCase(null) then
     * never matches.
     */
    private String initialHost;


    /**
     * Set by onNativePaymentStarted so the page reloads once when the fragment comes back from the
     * native payment screens.
     */
    private boolean shouldReloadOnceOnResume = false;

    /**
     * Each value except NONE has a case in getUrl. NONE falls to the default branch there, returns
     * null, and so loads nothing.
     */
    public enum Destination {
        HELP,
        INFO,
        IMPRINT,
        REGISTRATION,
        REGISTRATION_PROMOTION,
        RESTORE_PASSWORD,
        QUICK_ACCESS,
        CUSTOM,
        TERMS_OF_SERVICE,
        REGISTRATION_TERMS_OF_SERVICE,
        SAFETY_INSTRUCTIONS,
        PAYMENT_AUTHORIZATION,
        CUSTOM_ADDITIONAL_1,
        CUSTOM_ADDITIONAL_2,
        CUSTOM_ADDITIONAL_3,
        NONE
    }

    public WebFragment() {
        super(R.layout.fragment_web);
    }

    /**
     * Replaces every ":lang" token with the device's ISO language code, for example "de" on a
     * German device. The result then goes through the shared placeholder helper with the tenant
     * frontend host and no token.
     */
    public static String urlWithLanguage(String url) {
        String lang = url.replace(":lang", Locale.getDefault().getLanguage());
        return StringKt.quickLoginPlaceHolder(lang, "tenant" + URL_FRONTEND, null);
    }

    /**
     * Asks for location, camera and audio together. The callback only records the location outcome
     * for analytics; the other two results are ignored here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        PermissionHandler.INSTANCE.requestMultipleDetailedPermissions(
                new ArrayList<>(Arrays.asList(Permission.Location.INSTANCE, Permission.Camera.INSTANCE, Permission.Audio.INSTANCE)), (map) -> {
                    for (Map.Entry<Permission, Boolean> entry : map.entrySet()) {
                        if (entry.getKey().equals(Permission.Location.INSTANCE)) {
                            wunderAnalytics.record(new PermissionAction(new AnalyticsPermissionAction.Location(entry.getValue())));
                        }
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * A config override of zero or more takes precedence over the stored account's location. For
     * example, an override of 3 on a url without parameters gives "<url>?locationId=3". With a
     * negative override and no stored account, the url is returned unchanged.
     */
    private String urlWithLocation(String url) {
        @Nullable UserAccount userAccount = UserAccount.get(requireContext());
        int userOverrideLocation = getResources().getInteger(R.integer.config_user_override_location);

        if (userOverrideLocation >= 0) {
            return url + getParameterConnector(url) + URL_PARAMETER_LOCATION +
                    userOverrideLocation;
        } else if (userAccount != null){
            return url + getParameterConnector(url) + URL_PARAMETER_LOCATION +
                    userAccount.getLocationId();
        }

        return url;
    }

    /**
     * Without a user or a V1 token, the url is returned unchanged and keeps any [user_token]
     * placeholder. Otherwise the placeholder is filled and the token also goes to the shared
     * placeholder helper.
     */
    private String urlWithUserToken(String url, UserAccount user) {
        if (user == null) {
            return url;
        }

        String userToken = user.getAccessTokenV1();

        if (userToken == null) {
            return url;
        } else {
            String replacedUrl = url.replace("[user_token]", userToken);
            return StringKt.quickLoginPlaceHolder(replacedUrl, "tenant" + URL_FRONTEND, userToken);
        }

    }

    /**
     * Fills each [promotion_code] placeholder. The caller checks that code is not null before
     * calling.
     */
    private String urlWithCode(String url, String code) {
        return url.replace("[promotion_code]", code);
    }

    /**
     * Appends coordinates only when the provider reports a position and it is not null. Because
     * the connector is chosen before this, a url that already has locationId gets
     * "&lat=..&lon=..", while a bare url gets "?lat=..&lon=..".
     */
    private String withLatLng(String url) {
        @Nullable LatLng userPosition = locationDataProvider.getUserPosition();

        String parameterConnector = getParameterConnector(url);

        if (locationDataProvider.isUserPositionAvailable() && userPosition != null) {
            return url + parameterConnector + URL_PARAMETER_LAT +
                    userPosition.latitude + URL_PARAMETER_CONNECTOR + URL_PARAMETER_LON +
                    userPosition.longitude;
        }

        return url;
    }

    /**
     * Looks for the parameter names anywhere in the url instead of looking for an existing "?". A
     * url whose query holds only other parameters therefore gets "?" again.
     */
    private String getParameterConnector(String url) {
        if (url.contains(URL_PARAMETER_LOCATION) || url.contains(URL_PARAMETER_VERSION_ID) ||
                url.contains(URL_PARAMETER_LAT) || url.contains(URL_PARAMETER_LON)) {
            return URL_PARAMETER_CONNECTOR;
        } else {
            return URL_PARAMETER_FIRST_CONNECTOR;
        }
    }

    /**
     * The flag is cleared only after a reload actually ran. If binding is null, the reload is kept
     * for a later resume.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(shouldReloadOnceOnResume){
            if (binding != null) {
                binding.webContent.reload();
                shouldReloadOnceOnResume = false;
            }
        }
    }

    /**
     * Builds the start url for a destination and records its analytics. The decorators always run
     * in the same order: location first, then user token, then language, then coordinates last.
     * That order lets withLatLng see locationId and join with "&". Returns null when the
     * destination has no url; onViewCreated then logs and loads nothing.
     */
    private String getUrl(Destination destination, String promoCode, Template template) {

        switch (destination) {
            case REGISTRATION: {
                analytics.trackScreen("Registration");
                trackingManager.trackUiScreen(app.tracking.TraceableScreen.ScreenIdentifier.REGISTRATION);
                analytics.trackStartRegistration();
                trackingManager.trackStartRegistration();
                // Cookies are cleared before registration starts, so the signup page does not see
                // a previous user's session.
                userDataProvider.clearUserCookies();
                return urlWithLanguage(
                        urlWithLocation(getResources().getString(R.string.url_sub_web_register))
                );
            }
            case REGISTRATION_PROMOTION: {
                userDataProvider.clearUserCookies();
                // Without a promotion code, the ordinary registration url is used, including its
                // location parameter. The promotion url gets no location parameter.
                if (promoCode == null) {
                    log.error("Unable to get promo url; promoCode is null!");
                    return urlWithLanguage(
                            urlWithLocation(getResources().getString(R.string.url_sub_web_register))
                    );
                }

                return urlWithLanguage(
                        urlWithCode(getResources().getString(R.string.url_sub_web_register_promotion), promoCode)
                );
            }
            case TERMS_OF_SERVICE:
            case REGISTRATION_TERMS_OF_SERVICE:
                // Uses the template's frontend url unchanged, with none of the decorators. A
                // missing template gives null.
                return template != null ? template.getFrontendUrl() : null;
            case PAYMENT_AUTHORIZATION:
                return userDataProvider.getCurrentUser().getPaymentAuthorizationUrl();
            case HELP:
                analytics.trackScreen("Help");
                trackingManager.trackUiScreen(app.tracking.TraceableScreen.ScreenIdentifier.HELP);
                return withLatLng(urlWithLanguage(
                        urlWithUserToken(
                                urlWithLocation(getResources().getString(R.string.url_sub_web_help)),
                                userDataProvider.getCurrentUser()
                        )
                ));
            case INFO:
                analytics.trackScreen("Info");
                trackingManager.trackUiScreen(app.tracking.TraceableScreen.ScreenIdentifier.INFO);
                return withLatLng(urlWithLanguage(
                                urlWithUserToken(
                                        urlWithLocation(getResources().getString(R.string.url_sub_web_info)),
                                        userDataProvider.getCurrentUser()
                                )
                        )
                );
            case IMPRINT:
                analytics.trackScreen("Imprint");
                trackingManager.trackUiScreen(app.tracking.TraceableScreen.ScreenIdentifier.IMPRINT);
                return withLatLng(urlWithLanguage(
                                urlWithUserToken(
                                        urlWithLocation(getResources().getString(R.string.url_sub_web_imprint)),
                                        userDataProvider.getCurrentUser()
                                )
                        )
                );
            case CUSTOM:
                analytics.trackScreen("Custom Web View");
                return urlWithLanguage(
                        urlWithLocation(remoteConfig.getRemoteConfig().getSupport().getCustomUrl())
                );
            case CUSTOM_ADDITIONAL_1:
                analytics.trackScreen("Custom Web View Content 1");
                return withLatLng(urlWithLanguage(
                        urlWithUserToken(
                                urlWithLocation(getResources().getString(R.string.url_sub_web_addition_1)),
                                userDataProvider.getCurrentUser()
                        )
                ));
            case CUSTOM_ADDITIONAL_2:
                analytics.trackScreen("Custom Web View Content 2");
                return withLatLng(urlWithLanguage(
                        urlWithUserToken(
                                urlWithLocation(getResources().getString(R.string.url_sub_web_addition_2)),
                                userDataProvider.getCurrentUser()
                        )
                ));
            case CUSTOM_ADDITIONAL_3:
                analytics.trackScreen("Custom Web View Content 3");
                return withLatLng(urlWithLanguage(
                        urlWithUserToken(
                                urlWithLocation(getResources().getString(R.string.url_sub_web_addition_3)),
                                userDataProvider.getCurrentUser()
                        )
                ));
            case SAFETY_INSTRUCTIONS:
                analytics.trackScreen("Safety Instructions");
                return urlWithLanguage(
                    urlWithLocation(getResources().getString(R.string.url_sub_web_safety_instructions))
                );
            case RESTORE_PASSWORD:
                analytics.trackScreen("Restore Password");
                trackingManager.trackUiScreen(app.tracking.TraceableScreen.ScreenIdentifier.RESTORE_PASSWORD);
                return urlWithLanguage(
                        urlWithLocation(getResources().getString(R.string.url_sub_web_password_recovery))
                );
            case QUICK_ACCESS:
                analytics.trackScreen("Profile");
                trackingManager.trackUiScreen(app.tracking.TraceableScreen.ScreenIdentifier.QUICK_ACCESS);
                userDataProvider.getCurrentUser();
                // getUrl's result here is only used for initialHost and the log.
                // loadProfileWithPostRequest posts to the raw resource url instead.
                return urlWithLanguage(getResources().getString(R.string.url_sub_web_quick_access));
            default:
                return null;
        }
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = FragmentWebBinding.bind(view);



        // JavaScript and DOM storage are both needed by the portal pages. onPageStarted writes the
        // token through localStorage.
        binding.webContent.getSettings().setJavaScriptEnabled(true);
        binding.webContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        binding.webContent.setInitialScale(1);
        binding.webContent.getSettings().setLoadWithOverviewMode(true);
        binding.webContent.getSettings().setUseWideViewPort(true);

        String baseUserAgentString = binding.webContent.getSettings().getUserAgentString();
        // Keeps the WebView's own agent and appends the app version name between bars, so the
        // pages can tell they run inside the Android app.
        binding.webContent.getSettings().setUserAgentString(
                baseUserAgentString +
                " | FLB Version Android: " + ContextKt.getVersionName(view.getContext()) +
                " |");

        binding.webContent.getSettings().setDomStorageEnabled(true);

        binding.webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Passes the gesture flag along so that overrideUrlLoading only opens the external
                // browser for links the user actually tapped.
                return overrideUrlLoading(
                        request.getUrl().toString(),
                        request.hasGesture()
                );
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (binding != null) {
                    binding.webProgressBar.setVisibility(View.VISIBLE);
                }
                // The token is written at page start, before the page's own scripts read it, and
                // only for hosts that isFrontendUrl accepts.
                if (userDataProvider.isLoggedIn() && userDataProvider.getCurrentUser() != null
                        && isFrontendUrl(url)) {
                    // The V4 token is wrapped in escaped double quotes, so localStorage holds a
                    // JSON string literal rather than the raw token.
                    binding.webContent.evaluateJavascript("window.localStorage.setItem('accessToken','\"" + userDataProvider.getCurrentUser().getAccessTokenV4() + "\"');", null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (binding != null) {
                    binding.webProgressBar.setVisibility(View.GONE);
                }
            }
        });

        binding.webContent.setWebChromeClient(new WebChromeClient() {
            // Permission answers are posted to the main looper, so grant and deny run on the UI
            // thread whatever thread delivered the request.
            private final Handler mainThread = new Handler(Looper.getMainLooper());
            // These titles are resolved once, when the client is built inside onViewCreated, so
            // binding is already set.
            private final String fileChooserTitle = binding.webContent.getContext().getString(R.string.web_file_picker_title);
            private final String fileChooserError = binding.webContent.getContext().getString(R.string.web_file_picker_error);

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is stored before the chooser starts, so the feature can deliver the
                // picked files or the photo when the result arrives. The returned boolean tells
                // WebView whether that callback will be answered later.
                webFeature.setWebUploadCallback(filePathCallback);
                Intent pickerIntent = fileChooserParams.createIntent();

                Intent chooserIntent = setupChooserIntent(pickerIntent);

                return webFeature.startIntent(chooserIntent, fileChooserError);
            }

            // Combines the page's own picker with a camera capture. The photo is written to the
            // path that webFeature just updated, shared through a FileProvider uri whose authority
            // is the package name plus ".provider".
            private Intent setupChooserIntent(Intent pickerIntent) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String picturePath = webFeature.updateCurrentVerificationPicturePath();

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(requireContext(),
                                requireContext().getPackageName() + ".provider",
                                new File(picturePath)));

                Intent chooserIntent = Intent.createChooser(pickerIntent, fileChooserTitle);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePictureIntent});
                return chooserIntent;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Every requested resource is granted to frontend origins, including the initial
                // host; all other origins are denied.
                if (isFrontendUrl(request.getOrigin().toString())) {
                    mainThread.post(() -> request.grant(request.getResources()));
                } else {
                    mainThread.post(request::deny);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });



        // Only PDF downloads are handled; any other mime type is ignored.
        binding.webContent.setDownloadListener(
                (url, userAgent, contentDisposition, mimeType, contentLength) -> {
                    if (mimeType.equals("application/pdf")) {
                        webFeature.downloadPdf(url, contentDisposition);
                    }
                }
        );

        // Exposed to page scripts as window.android. Its callbacks log a user in, show an error
        // banner, close the flow, or hand payment to the native screens.
        binding.webContent.addJavascriptInterface(
                new WebViewJSInterface(
                        requireContext(),
                        this::login,
                        error -> showErrorBanner(view, error),
                        this::closeFragments,
                        this::onNativePaymentStarted
                ),
                "android"
        );

        Bundle args = getArguments();
        if (args != null) {
            String url = args.getString(SAFE_ARGS_URL);
            // A destination is only needed when no url was passed; it is still stored so later
            // handling can use it.
            destination = (Destination) args.get(SAFE_ARGS_DESTINATION);

            if (url == null && destination != null) {
                String promotionCode = args.getString(SAFE_ARGS_PROMOTION_CODE);
                Template template = (Template) args.get(SAFE_ARGS_TEMPLATE);
                // The promotion details overlay only appears for REGISTRATION_PROMOTION when a
                // code was passed.
                if (destination == Destination.REGISTRATION_PROMOTION && promotionCode != null) {
                    showPromotion(view, promotionCode);
                }

                url = getUrl(destination, promotionCode, template);
            }

            if (url == null) {
                log.error("Can not load page. Could not get url.");
                return;
            }
            else if (url.contains("returnURL=")) {
                // Only urls containing "returnURL=" are checked. encodeQuickLogin leaves urls that
                // already look valid untouched.
                url = encodeQuickLogin(url);
            }
            // Must be set before the load so that onPageStarted and onPermissionRequest treat the
            // start host as frontend.
            initialHost = Uri.parse(url).getHost();
            log.debug("URL: " + url);

            // An empty header map means a plain GET. Otherwise the locale header is merged into
            // the same map and sent. In both cases QUICK_ACCESS ignores the url and posts the
            // token instead.
            if (header.isEmpty()) {
                if (destination != Destination.QUICK_ACCESS) {
                    binding.webContent.loadUrl(url);
                } else {
                    loadProfileWithPostRequest();
                }
            } else {
                header.putAll(LocationDataProvider.getLocaleHeader());
                if (destination != Destination.QUICK_ACCESS) {
                    binding.webContent.loadUrl(url, header);
                } else {
                    loadProfileWithPostRequest();
                }
            }
        } else {
            log.error(("Could not get url. Bundle is null."));
        }

        @Nullable final TopBarView topbar =
                getToolbarAccessor().getTopbar(TopBarView.TopbarAccessor.Place.MAIN);
        if (topbar != null) {
            topbar.setBarStyle(TopBarView.BarStyle.PRIMARY);
            topbar.setButtonLeft(TopBarView.ButtonType.BACK);
            // Registration shows only the back button. Every other destination also shows a close
            // button.
            if (Destination.REGISTRATION.equals(destination)) {
                topbar.setButtonRight(TopBarView.ButtonType.NONE);
            } else {
                topbar.setButtonRight(TopBarView.ButtonType.CLOSE);
            }
            topbar.setLogoEnabled(true);
        }

        addPadding();
        handleOnBackPressed();
    }

    /**
     * A url counts as frontend when its lower-cased host ends with either portal suffix or equals
     * initialHost, ignoring case. Null urls and urls without a host return false.
     */
    private boolean isFrontendUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        return lowerHost.endsWith(URL_FRONTEND) || lowerHost.endsWith(URL_INTERNAL)
                || lowerHost.equalsIgnoreCase(initialHost);
    }

    /**
     * Leaves urls that URLUtil already accepts unchanged. Otherwise it URL-encodes everything
     * after "&returnURL="; for example, "x&returnURL=a b/c" becomes "x&returnURL=a+b%2Fc". If
     * encoding fails, the stack trace is printed and the unencoded part is kept.
     */
    private String encodeQuickLogin(String url) {

        if (URLUtil.isValidUrl(url)) return url;
        String[] components  = url.split("&returnURL=");
        try {
            components[1] = URLEncoder.encode(components[1], StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return components[0]+"&returnURL="+components[1];
    }

    /**
     * Opens the profile by posting a form body, "accessToken=" plus the URL-encoded V1 token,
     * instead of putting the token into the url.
     */
    private void loadProfileWithPostRequest() {
        try {
            String postDataString =
                    "accessToken=" + URLEncoder.encode(userDataProvider.getCurrentUser().getAccessTokenV1(), StandardCharsets.UTF_8.name());
            binding.webContent.postUrl(getString(R.string.url_sub_web_quick_access), postDataString.getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from page script when payment moves to native screens. Registration opens method
     * selection with the user's email and full name; QUICK_ACCESS opens the payment overview.
     * Other destinations only set the reload flag.
     */
    private Unit onNativePaymentStarted(User user) {
        shouldReloadOnceOnResume = true;

        if(Destination.REGISTRATION.equals(destination)) {
            NavHostFragment
                    .findNavController(this)
                    .navigate(WebFragmentDirections.Companion.actionWebFragmentToPaymentProfilePaymentMethodTypeSelection(
                        true,
                        user.getEmail(),
                            user.getFirstName() + ' ' + user.getLastName()));
        } else if (Destination.QUICK_ACCESS.equals(destination)) {
            NavHostFragment
                    .findNavController(this)
                    .navigate(WebFragmentDirections.Companion.actionWebFragmentToPaymentProfileOverviewFragment(user.getEmail()));
        }
        return Unit.INSTANCE;
    }


    /**
     * Asks the checkpoint handler about the end of registration. When it supplies a template, the
     * checkpoint screen opens; otherwise the panels close.
     */
    private Unit closeFragments() {
        CheckpointHandler.INSTANCE.getCheckpoint(CheckpointTrigger.REGISTRATION_ENDED, template -> {
                    NavHostFragment
                            .findNavController(this)
                            .navigate(
                                    WebFragmentDirections.Companion.actionWebFragmentToInAppCheckpointFragment(template));
                    return Unit.INSTANCE;
                }, () -> {
                    closePanels();
                    return Unit.INSTANCE;
                }
        );
        return Unit.INSTANCE;
    }

    /**
     * The account must be stored before the checkpoint handler is initialised with the API client.
     */
    private Unit login(User user) {
        userDataProvider.setCurrentUser(UserKt.toUserAccount(user));
        CheckpointHandler.INSTANCE.init(fleetAPI);
        return Unit.INSTANCE;
    }

    /** The backend checks the link's promotion code: its details show over the page, or the error. */
    private void showPromotion(View view, String promotionCode) {
        PromotionDetailsView promotion = view.findViewById(R.id.promotion_details);
        // When the error message is empty, the generic error text is shown instead.
        promotion.processPromotionCode(promotionCode, code -> Unit.INSTANCE, error -> showErrorBanner(view,
                error.getMessage().isEmpty() ? getString(R.string.default_error_message) : error.getMessage()));
    }

    private Unit showErrorBanner(View view, String error) {
        ActivityKt.showNotificationBanner(
                requireActivity(),
                view,
                getString(R.string.alert_error_title), error,
                FleetBanner.BannerType.Error.INSTANCE
        );
        return Unit.INSTANCE;
    }

    /**
     * Returning true means the url was handled outside the WebView and must not load. Returning
     * false lets the WebView load it. The close url closes the panels and still returns false.
     */
    private boolean overrideUrlLoading(String url, Boolean hasGesture) {
        if (url == null || binding == null) {
            log.error("Url or webView is null");
            return false;
        }

        String host = Uri.parse(url).getHost();
        String lowerHost = host == null ? "" : host.toLowerCase(Locale.ROOT);

        if (url.startsWith(PREFIX_PHONE)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        } else if (url.startsWith(PREFIX_MAIL)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String email = Uri.parse(url).toString();
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.replace(PREFIX_MAIL, "")});
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, ""));
            return true;
        } else if (url.equals(URL_CLOSE)) {
            closePanels();
        } else if (url.startsWith(PREFIX_INTENT)) {
            try {
                // When the fallback url is present, registration flows open it in the external
                // browser and other destinations load it in place. A parse error or a missing
                // fallback returns false.
                Intent intentUri = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                String fallbackUrl = intentUri.getStringExtra(INTENT_EXTRA_FALLBACK_URL);
                if (fallbackUrl != null) {
                    if (destination != Destination.REGISTRATION && destination != Destination.REGISTRATION_PROMOTION) {
                        binding.webContent.loadUrl(fallbackUrl);
                    } else {
                        openExternalBrowser(fallbackUrl);
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
                log.error("intent:// url is not an intent uri");
            }
            return false;
        } else if (url.startsWith(PREFIX_WHATSAPP)) {
            // Loading stops first. The part after the scheme is sent as text to the messaging
            // app's package, and false is returned if that app cannot be found.
            binding.webContent.stopLoading();
            try {
                openWhatsappIntent(url.replace(PREFIX_WHATSAPP, ""));
                return true;
            } catch (ActivityNotFoundException e) {
                log.error("Whatsapp is not installed on the Device");
            }
            return false;
        } else if (!lowerHost.endsWith(URL_INTERNAL) && !lowerHost.endsWith(URL_FRONTEND) && hasGesture
                && !isTrustedPaymentHost(lowerHost)) {
            binding.webContent.stopLoading();
            openExternalBrowser(url);
            return true;
        }
        return false;
    }

    /**
     * Splits the host on dots and compares the second-to-last label. For example, "a.b.c" gives
     * labels [a, b, c], and "b" is compared with the first constant. The second constant matches
     * the whole host or any subdomain of it.
     */
    private static boolean isTrustedPaymentHost(String host) {
        String[] labels = host.split("\\.");
        return host.equals(PAYONE_TRUSTED_URL) || host.endsWith("." + PAYONE_TRUSTED_URL)
                || (labels.length >= 2 && labels[labels.length - 2].equals(PAYPAL_TRUSTED_URL));
    }

    private void openExternalBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void openWhatsappIntent(String phone) {
        Intent phoneNumber = new Intent(Intent.ACTION_SEND);
        phoneNumber.setType("text/plain");
        phoneNumber.setPackage("com.whatsapp");
        phoneNumber.putExtra(Intent.EXTRA_TEXT, phone);
        startActivity(phoneNumber);
    }

    /**
     * The callback is tied to the view lifecycle owner, so it is removed with the view. It steps
     * back through web history first and only leaves the fragment when there is no history.
     */
    private void handleOnBackPressed() {
        @Nullable final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity
                .getOnBackPressedDispatcher()
                .addCallback(
                        getViewLifecycleOwner(),
                        new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {
                                if (binding.webContent.canGoBack()) {
                                    binding.webContent.goBack();
                                } else {
                                    back();
                                }
                            }
                        });
    }

    /**
     * While no one is logged in, all JavaScript storage is deleted, including the localStorage
     * entries that onPageStarted wrote.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!userDataProvider.isLoggedIn()) {
            WebStorage.getInstance().deleteAllData();
        }
    }

    /**
     * Only read in onViewCreated, so it has to be called before the view is created to affect the
     * first load.
     */
    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

}
