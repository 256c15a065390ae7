package app.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import app.R;
import app.communication.requests.CarReservationHandlingRequest;
import app.topbar.TopBarView;
import app.tracking.TraceableScreen;
import app.view.InfoPrompt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Rating screen shown after a reservation. The user rates the ride with one to five stars, and a
 * high rating may lead to a prompt to rate the app in the Play Store.
 */
public class FiveStarRatingFragment extends BasePanelFragment {

    private static final int RATING_STARS = 5;
    private static final String RATING_STAR_PREFIX = "five_star_rating_button_rating_";
    /**
     * This delay leaves the highlighted stars visible before the screen moves on or the Play Store
     * prompt appears.
     */
    private static final int AFTER_RATING_DELAY_MS = 1000;

    /*Play store rating app dialogs*/
    private static final int DIALOG_MIN_RATING = 4;
    private static final int DIALOG_DAYS_BETWEEN_RATING_DIFF = 90;
    private static final int DIALOG_MAX_SHOW_TIMES = 3;
    private static final String SHARED_PREFS_APP_NOT_RATED_TIMES = "app.rating.app.not.rated.times";
    private static final String SHARED_PREFS_APP_RATING_DATE = "app.rating.last.rating.date";
    private static final String SHARED_PREFS_APP_RATED = "app.rating.app.rated";

    private boolean appRated = false;
    private boolean reservationRated = false;
    private List<ImageView> ratingStars;

    public FiveStarRatingFragment() {
        super(R.layout.fragment_five_star_rating);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics.trackScreen("Reservation - Rating");
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.RESERVATION_RATING);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupView(view);

        /*topbar*/
        TopBarView topBarView = getToolbarAccessor().getTopbar(TopBarView.TopbarAccessor.Place.MAIN);
        if(topBarView != null) {
            topBarView.setBarStyle(TopBarView.BarStyle.SECONDARY);
            topBarView.setButtonLeft(TopBarView.ButtonType.NONE);
            topBarView.setButtonRight( TopBarView.ButtonType.NONE);
            topBarView.setLogoEnabled(true);
        }

        addPadding();

        /*Back key*/
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Once a star has been tapped, back is ignored and the delayed callback does the
                // navigation.
                if(!reservationRated) {
                    navigateNext();
                }
            }
        });
    }

    /*UI*/
    private void setupView(View parent) {
        /* "Skip" button */
        TextView skipButton = parent.findViewById(R.id.five_star_rating_button_skip);
        skipButton.setOnClickListener(view -> {
            // Once a star has been tapped, skip is ignored and the delayed callback does the
            // navigation.
            if(!reservationRated) {
                navigateNext();
            }

        });

        /*find the star buttons (prefixed by RATING_STAR_PREFIX and the loop number (starting from 1) as suffix)*/
        try {

            ratingStars = new ArrayList<>();

            for(int i = 0; i < RATING_STARS; i++) {

                // The star view ids are looked up by name, for example
                // "five_star_rating_button_rating_3" for i = 2. The resource lookup uses the
                // package named here.
                ImageView button = parent.findViewById(getResources().getIdentifier(RATING_STAR_PREFIX + (i + 1) , "id", requireContext().getPackageName()));
                ratingStars.add(button);

                button.setOnClickListener(this::onRideRating);

            }

        } catch (NullPointerException e) {
            log.error(e);
        }

    }

    private void navigateNext() {
        NavController navController = NavHostFragment.findNavController(this);
        NavDirections directions =
                FiveStarRatingFragmentDirections.Companion.actionRatingFragmentToReservationConclusionFragment(getReservationId());
        navController.navigate(directions);
    }

    /*Rating handling*/
    private void onRideRating(View v) {
        // Only the first tap counts, so the rating request is sent at most once.
        if(!reservationRated) {
            reservationRated = true;

            // Each star view's tag must hold its star count as a string, for example "4". Stars 1
            // to that count are highlighted.
            int stars = Integer.parseInt((String) v.getTag());

            for(int i = 0; i < stars; i++) {
                ratingStars.get(i).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_action_rating_highlighted, null));
            }

            new CarReservationHandlingRequest().rateReservation(getReservationId(), stars);

            new Handler(Looper.getMainLooper()).postDelayed(() -> afterRideRating(stars), AFTER_RATING_DELAY_MS);

        }
    }

    private Long getReservationId() {
        return requireArguments().getLong("reservationId");
    }

    private void afterRideRating(int stars) {

        if(shouldAskForPlayStoreRating(stars)) {
            showPlayStoreRatingDialog();
        } else {
            navigateNext();
        }

    }
    /*Play store rating dialog*/
    private void showPlayStoreRatingDialog() {

        InfoPrompt.Builder builder = new InfoPrompt.Builder(requireActivity(), R.string.app_rating_alert_title, R.string.app_rating_alert_info)
                .setPrimaryAction(R.string.app_rating_alert_button_confirm, (dialog -> {
                    appRated = true;
                    dialog.dismiss();
                    redirectToPlayStore();
                }))
                .setSecondaryAction(R.string.app_rating_alert_button_cancel, Dialog::dismiss)
                .setOnDismiss(dialogInterface -> {
                    dialogInterface.dismiss();
                    navigateNext();
                    // This runs on every dismissal, after either button or any other dismiss.
                    // appRated is true only if the confirm action ran first.
                    savePlayStoreRatingDialogAnswer(appRated);
                });

        builder.create().show();

    }

    private void redirectToPlayStore() {
       //Play store URI
        Uri uri = Uri.parse("market://details?id=com.franke.app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //generic URI if no play store is installed on the device
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.franke.app")));
        }
    }

    /**
     * Decides if the "ask for play store rating" dialog should be shown
     * This is true if either:
     * - the app wasn't yet rated, the dialog hasn't been shown MORE than DIALOG_MAX_SHOW_TIMES times
     *   (so it will be shown DIALOG_MAX_SHOW_TIMES times in total)
     *   and the current rating is at minimum DIALOG_MIN_RATING
     * - the app was rated AND the last time the app was rated is at least DIALOG_DAYS_BETWEEN_RATING_DIFF days in the past
     *   (so if the app was rated that many days ago, it'll show the dialog again)
     */
    private boolean shouldAskForPlayStoreRating(int rating) {
        boolean askForRating = false;
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("com.franke.app", Context.MODE_PRIVATE);

        boolean appRated = sharedPreferences.getBoolean(SHARED_PREFS_APP_RATED, false);
        boolean ratingMinReached = rating >= DIALOG_MIN_RATING;

        if(!appRated) {
            //when the app hasn't been rated yet and not yet shown MORE than DIALOG_MAX_SHOW_TIMES times -> show the dialog
            int appNotRatedTimes = sharedPreferences.getInt(SHARED_PREFS_APP_NOT_RATED_TIMES, 1);

            //is appNotRatedTimes <= DIALOG_MAX_SHOW_TIMES and the rating high enough
            askForRating = appNotRatedTimes <= DIALOG_MAX_SHOW_TIMES && ratingMinReached;

        } else {
            //when the app was rated -> show the dialog (again) if the last rated day was at least DIALOG_DAYS_BETWEEN_RATING_DIFF days ago
            //get the saved date
            long lastDateMs = sharedPreferences.getLong(SHARED_PREFS_APP_RATING_DATE, 0);
            // A stored date of 0 means there is no date, so the prompt is not shown.
            if(lastDateMs != 0) {
                //current date - lastDate in days
                Date date = new Date();
                // The elapsed time is truncated to whole days. For example, 89.9 days gives 89,
                // which is below the 90-day limit.
                long diff = TimeUnit.DAYS.convert(date.getTime() - lastDateMs, TimeUnit.MILLISECONDS);
                askForRating = diff >= DIALOG_DAYS_BETWEEN_RATING_DIFF;
            }
        }
        return askForRating;
    }

    private void savePlayStoreRatingDialogAnswer(boolean ratedApp) {

        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("com.franke.app", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        if(ratedApp) {
            editor.putBoolean(SHARED_PREFS_APP_RATED, true);
            editor.putLong(SHARED_PREFS_APP_RATING_DATE, (new Date()).getTime());
            // Rating the app resets the declined-count, so if a later rating is declined, counting
            // starts again from 1.
            editor.remove(SHARED_PREFS_APP_NOT_RATED_TIMES);
        } else {
            // This apply() commits only the flag at this point. The date removal and the counter
            // increment are saved by the final apply().
            editor.putBoolean(SHARED_PREFS_APP_RATED, false).apply();
            editor.remove(SHARED_PREFS_APP_RATING_DATE);
            // The counter is read with the same default of 1 as in shouldAskForPlayStoreRating.
            // The first decline therefore stores 2.
            editor.putInt(SHARED_PREFS_APP_NOT_RATED_TIMES, sharedPreferences.getInt(SHARED_PREFS_APP_NOT_RATED_TIMES, 1) + 1);
        }

        editor.apply();
    }

}
