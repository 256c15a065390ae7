package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.model.UserAccount;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Account jobs from the start: log in (with the e-mail code), ... */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class AccountTest {

    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    @Test
    public void logInWithEmailCodeThenMenuListsAccountEntries() throws Exception {
        MainActivity main = (MainActivity) Launch.launch().main;
        Login.logIn(main);
        assertNotNull(UserAccount.get(main));

        Launch.openMenu(main);
        List<String> texts = Launch.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.menu_item_logout)));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.menu_item_history)));
        assertFalse(texts.toString(), texts.contains(main.getString(R.string.menu_item_login)));
    }
}
