package app.features;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.ActivityAccessor;
import app.injection.ApplicationModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * What the web screen needs from the app: file uploads (the picker or camera is started for
 * result; MainActivity hands the result back under {@link #REQUEST_CODE_WEB_UPLOAD}), the file a
 * camera picture is written to, and PDF downloads through the system download manager.
 */
public class WebFeature extends BaseFeature {

    /**
     * MainActivity hands results with this code back here; it must differ from the other request
     * codes that activity handles.
     */
    public static final int REQUEST_CODE_WEB_UPLOAD = 600;
    /**
     * Folder under the cache dir that camera pictures are written to.
     */
    static final String UPLOAD_DIRECTORY = "web_upload";

    @Inject
    protected ActivityAccessor activityAccessor;
    @Inject
    protected Context context;

    @Nullable
    private ValueCallback<Uri[]> webUploadCallback;
    @Nullable
    private String currentVerificationPicturePath;

    public WebFeature() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        isAvailable = true;
    }

    /**
     * Keeps the web page's callback for the chosen files; an earlier callback still waiting is
     * answered with no files, as the page expects one answer per request.
     */
    public void setWebUploadCallback(@Nullable ValueCallback<Uri[]> callback) {
        // Setting the same callback again answers nothing; it just stays the waiting one.
        if (webUploadCallback != null && webUploadCallback != callback) {
            webUploadCallback.onReceiveValue(null);
        }
        webUploadCallback = callback;
    }

    /**
     * Starts the file chooser for result.
     *
     * @return false (after showing the error and answering the page with no files) when there is
     * no activity or nothing can handle the intent
     */
    public boolean startIntent(Intent intent, String errorMessage) {
        Activity activity = activityAccessor.getCurrentActivity();
        if (activity != null) {
            try {
                activity.startActivityForResult(intent, REQUEST_CODE_WEB_UPLOAD);
                return true;
            } catch (ActivityNotFoundException e) {
                log.error("No activity for the web upload", e);
            }
        }
        // The toast uses the injected context, so it also shows when there is no current activity.
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        // Ends the page's request and forgets the camera path, so the next request starts fresh.
        invokeWebUploadCallback(null);
        return false;
    }

    /**
     * Makes a new file name for a camera picture and remembers it.
     *
     * @return the absolute path the camera should write to
     */
    public String updateCurrentVerificationPicturePath() {
        // The folder is created when needed; the mkdirs result is ignored, as it is false also
        // when the folder already exists.
        File directory = new File(context.getCacheDir(), UPLOAD_DIRECTORY);
        //noinspection ResultOfMethodCallIgnored
        directory.mkdirs();
        // A millisecond timestamp gives each picture a new name, e.g. verification_<millis>.jpg.
        File picture = new File(directory, "verification_" + System.currentTimeMillis() + ".jpg");
        currentVerificationPicturePath = picture.getAbsolutePath();
        return currentVerificationPicturePath;
    }

    /**
     * Answers the waiting web page with the chooser's result: the picked files, else the camera
     * picture when one was written, else no files.
     */
    public void invokeWebUploadCallback(@Nullable Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            // Several picked files arrive as ClipData, which is then preferred over getData.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) uris.add(uri);
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // The camera writes to the remembered path instead of returning data, so that file is only
        // checked when nothing was picked.
        if (uris.isEmpty() && currentVerificationPicturePath != null) {
            File picture = new File(currentVerificationPicturePath);
            // A missing or zero-length file is not sent.
            if (picture.exists() && picture.length() > 0) {
                uris.add(Uri.fromFile(picture));
            }
        }
        // Cleared on every answer, so an old picture never goes with a later request.
        currentVerificationPicturePath = null;

        ValueCallback<Uri[]> callback = webUploadCallback;
        // Cleared before calling, so each callback is answered at most once and one set from
        // inside onReceiveValue is kept.
        webUploadCallback = null;
        if (callback != null) {
            // null, not an empty array, means no files.
            callback.onReceiveValue(uris.isEmpty() ? null : uris.toArray(new Uri[0]));
        }
    }

    /**
     * Downloads the PDF into the public Downloads folder, with the web view's cookies.
     */
    public void downloadPdf(String url, @Nullable String contentDisposition) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            log.error("No download manager for " + url);
            return;
        }
        // Name from Content-Disposition or the URL, with a PDF extension when neither gives one.
        String fileName = URLUtil.guessFileName(url, contentDisposition, "application/pdf");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType("application/pdf")
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // The web session's cookies go with the request, as the download manager sends none of its
        // own.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            request.addRequestHeader("Cookie", cookies);
        }
        try {
            downloadManager.enqueue(request);
        } catch (RuntimeException e) {
            log.error("Download of " + url + " failed", e);
        }
    }
}
