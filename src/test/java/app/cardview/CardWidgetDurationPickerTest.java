package app.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.LocalServerApp;
import app.R;
import com.sysarel.common.testcomponents.HiltTestActivity;
import com.wx.wheelview.widget.WheelView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reservation duration picker on its wheel, with the built-in reservation config (2 h in 15 min steps). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApp.class)
public class CardWidgetDurationPickerTest {

    @After
    public void tearDown() throws Exception {
        ((LocalServerApp) RuntimeEnvironment.getApplication()).stop();
    }

    @Test
    public void turningTheWheelPicksTheDurationItShows() {
        HiltTestActivity activity = Robolectric.buildActivity(HiltTestActivity.class).setup().get();
        CardWidgetDurationPicker picker = CardWidgetDurationPicker.createView(activity);
        WheelView<?> wheel = picker.findViewById(R.id.reservation_duration_picker);

        // Before any turn the picker holds the first step.
        assertEquals("15m", wheel.getSelectionItem());
        // 900 s is the first step of 15 min.
        assertEquals(900, picker.getPickedSeconds());

        // the last row is the configured total
        wheel.setSelection(7);
        // 2 h in 15 min steps makes 8 rows, indexes 0 to 7, so row 7 is the full 2 h.
        assertEquals("2h : 0m", wheel.getSelectionItem());
        assertEquals(2 * 3600, picker.getPickedSeconds());
        // Index 8 is one past the last row.
        assertThrows(IndexOutOfBoundsException.class, () -> wheel.setSelection(8));
    }
}
