/*
 * Tests the location carousel inflated into a Hilt test activity, whose locations come through
 * LocalServerApp. Every selection reaches the listener set in setUp, which records the city and
 * the selection type. Each test therefore checks what was reported and by which route: a tap, a
 * drag to the next item, or the map's position. idle runs the main looper for one second so that
 * loading, layout and scroll animations settle between steps.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.LocalServerApp;
import app.R;
import com.google.android.gms.maps.model.LatLng;
import com.sysarel.common.testcomponents.HiltTestActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The map's location carousel, filled from the fleet API's locations (see LocalServerApp). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApp.class)
public class MapWidgetLocationCarouselTest {

    /**
     * Entries look like "Berlin BY_USER_INPUT_CLICK"; JUnit builds a new instance for each test,
     * so the list starts empty every time.
     */
    private final List<String> selected = new ArrayList<>();
    private MapWidgetLocationCarousel carousel;
    private RecyclerView picker;

    @Before
    public void setUp() {
        HiltTestActivity activity = Robolectric.buildActivity(HiltTestActivity.class).setup().get();
        carousel = (MapWidgetLocationCarousel) LayoutInflater.from(activity).inflate(R.layout.map_widget_location_carousel, null);
        carousel.setListener((location, type) -> selected.add(location.getCity() + " " + type));
        activity.setContentView(carousel);
        picker = carousel.findViewById(R.id.picker);
        // Lets the locations load and the picker lay out its rows before any test reads a view
        // holder.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        ((LocalServerApp) RuntimeEnvironment.getApplication()).stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String caption(int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // positions currently shown can be read.
        return ((TextView) picker.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.caption)).getText().toString();
    }

    @Test
    public void showsTheSelectorLocationsAndReportsATappedOneAsAClick() {
        // Potsdam is hidden from the selector
        assertEquals(2, picker.getAdapter().getItemCount());
        assertEquals("Berlin", caption(0));
        assertTrue(carousel.isContainingEnoughContentToShow());

        picker.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // the map zooms in on a clicked location; the middle one needs no scroll, so no second report
        assertEquals(List.of("Berlin BY_USER_INPUT_CLICK"), selected);
    }

    @Test
    public void draggingToTheNextLocationReportsItAsTheUsersScroll() {
        long down = SystemClock.uptimeMillis();
        // The drag runs across the picker's vertical middle, from x 300 down to x 60.
        float y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, y, 0));
        // Moves step 20 px left and 20 ms later each time, since 300 - x gives 20 ms at x 280 up
        // to 240 ms at x 60, so the recycler sees a steady fling-free drag ending with the up
        // event at 260 ms.
        for (int x = 280; x >= 60; x -= 20) {
            picker.dispatchTouchEvent(MotionEvent.obtain(down, down + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down + 260, MotionEvent.ACTION_UP, 60, y, 0));
        idle();
        // Only Hamburg is reported, as a scroll, and it sits at adapter position 1.
        assertEquals(List.of("Hamburg BY_USER_INPUT_SCROLL"), selected);
        assertEquals("Hamburg", caption(1));
    }

    @Test
    public void theMapsPositionSelectsTheClosestLocation() {
        // A point near Hamburg makes it the closest selector location, reported as an automatic
        // selection.
        carousel.selectClosestLocation(new LatLng(53.3, 10.2));
        idle();
        assertEquals(List.of("Hamburg BY_AUTO_SELECTION"), selected);
    }
}
