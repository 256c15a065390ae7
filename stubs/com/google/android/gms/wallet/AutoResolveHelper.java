// Stand-in for com.google.android.gms.wallet.AutoResolveHelper of play-services-wallet (Google
// Pay), which no registry here serves. com/sysarel/payment/googlepay/GooglePayPayment hands it the
// payment-data task, and app/MainActivity gets the outcome in onActivityResult (request code 53),
// which GooglePayPayment.setStatus reads with getStatusFromIntent and PaymentData.getFromIntent.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Turns the outcome of a Google Pay task into an activity result for the activity that started it.
 * The stand-in has no Google Pay screen to show, so the result goes straight back to the
 * activity's onActivityResult: RESULT_OK with the PaymentData, RESULT_CANCELED when the task was
 * cancelled, or {@link #RESULT_ERROR} with the failure's Status.
 */
public final class AutoResolveHelper {

    /** Result code of an activity result that carries an error Status. */
    public static final int RESULT_ERROR = 1;

    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    /**
     * Waits for the task (on the main thread) and delivers its outcome to
     * activity.onActivityResult(requestCode, resultCode, data).
     */
    public static <T> void resolveTask(@NonNull Task<T> task, @NonNull Activity activity, int requestCode) {
        task.addOnCompleteListener(completed -> {
            Intent data = new Intent();
            int resultCode;
            if (completed.isCanceled()) {
                resultCode = Activity.RESULT_CANCELED;
            } else if (completed.isSuccessful() && completed.getResult() instanceof PaymentData) {
                resultCode = Activity.RESULT_OK;
                data.putExtra(PaymentData.EXTRA_PAYMENT_DATA_JSON, ((PaymentData) completed.getResult()).toJson());
            } else {
                // Every failure becomes RESULT_ERROR here; the library first starts the resolution
                // of a ResolvableApiException.
                Exception e = completed.getException();
                Status status = e instanceof ApiException
                        ? ((ApiException) e).getStatus()
                        : new Status(CommonStatusCodes.INTERNAL_ERROR, e != null ? e.getMessage() : "task gave no payment data");
                resultCode = RESULT_ERROR;
                data.putExtra(EXTRA_STATUS, status);
            }
            // This is called right away, possibly while the activity is still resumed; the
            // library's result comes back through the framework once the Google Pay screen closes.
            deliver(activity, requestCode, resultCode, data);
        });
    }

    /** The Status of an activity result with {@link #RESULT_ERROR}, or null if it holds none. */
    @Nullable
    public static Status getStatusFromIntent(@Nullable Intent data) {
        return data == null ? null : data.getParcelableExtra(EXTRA_STATUS);
    }

    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        try {
            // protected in Activity; the call reaches the app's override
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the Google Pay result to " + activity, e);
        }
    }
}
