package app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.model.UserAccount;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import standin.FleetBackend;

/**
 * The shared login step: logs the stand-in's seed user in as a user does, through the main menu's
 * "Log in", the login screen and the e-mail code that the stand-in sent.
 */
public final class Login {

    private Login() {
    }

    /**
     * Ends only once an account exists and 1.5 s have passed. It throws AssertionError if the
     * login never completes.
     */
    public static void logIn(Activity main) throws Exception {
        openLoginScreen(main);
        typeCredentials(main, FleetBackend.USER_EMAIL, FleetBackend.USER_PASSWORD);
        main.findViewById(R.id.buttonLogin).performClick();
        View codeDialog = awaitCodeDialog();
        // The code is the one the backend records as sent to this address; typeCode rejects null.
        typeCode(codeDialog, Launch.StandInApplication.backend.sentCode(FleetBackend.USER_EMAIL));
        Launch.waitFor(() -> UserAccount.get(main) != null, 10_000);
        // The failure message lists the screen's texts.
        if (UserAccount.get(main) == null) throw new AssertionError("not logged in: " + Launch.texts(main.getWindow().getDecorView()));
        Launch.waitFor(() -> false, 1_500); // the dialog and the panels close
    }

    /** Main menu, then its "Log in" row. */
    public static void openLoginScreen(Activity main) throws Exception {
        Launch.openMenu(main);
        tapText(main.getWindow().getDecorView(), main.getString(R.string.menu_item_login));
        // Up to 5 s for the login screen, then a hard failure if it is still missing.
        Launch.waitFor(() -> shown(main.findViewById(R.id.buttonLogin)), 5_000);
        if (!shown(main.findViewById(R.id.buttonLogin))) throw new AssertionError("no login screen");
    }

    /**
     * Each field is a compound view: the EditText is its inner input_field. An empty string clears
     * the field.
     */
    public static void typeCredentials(Activity main, String email, String password) {
        ((EditText) main.findViewById(R.id.inputEmail).findViewById(R.id.input_field)).setText(email);
        ((EditText) main.findViewById(R.id.inputPassword).findViewById(R.id.input_field)).setText(password);
    }

    /** Waits until the code dialog shows its code fields, and gives its view. */
    public static View awaitCodeDialog() throws Exception {
        // Up to 10 s, because the dialog appears only after the backend accepts the password.
        Launch.waitFor(() -> codeDialog() != null, 10_000);
        View dialog = codeDialog();
        if (dialog == null) throw new AssertionError("no e-mail code dialog");
        return dialog;
    }

    private static View codeDialog() {
        // The latest dialog may be an older or closed one, so it counts only while it is showing
        // and its code view is visible.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        View decor = dialog.getWindow().getDecorView();
        View otp = decor.findViewById(R.id.otpView);
        // The whole decor is returned so callers can find the per-digit fields and messages in it.
        return otp != null && otp.isShown() ? decor : null;
    }

    /** Types the code digit by digit into the code fields; the last digit sends it. */
    public static void typeCode(View dialog, String code) throws Exception {
        if (code == null) throw new AssertionError("the stand-in sent no code");
        // Digit i goes into the field tagged "editText" + i. For "123456" that is editText0
        // through editText5.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) dialog.findViewWithTag("editText" + i)).setText(String.valueOf(code.charAt(i)));
        }
        // Gives the sent code 1.5 s to be checked.
        Launch.waitFor(() -> false, 1_500);
    }

    /** Taps the shown text (or the row that holds it). */
    public static void tapText(View root, String text) {
        List<View> found = new ArrayList<>();
        // Matches exact, whole texts of visible TextViews only; the first match in tree order is
        // tapped.
        Launch.collect(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()), found);
        if (found.isEmpty()) throw new AssertionError("no \"" + text + "\" on screen: " + Launch.texts(root));
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
