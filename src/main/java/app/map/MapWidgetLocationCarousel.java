/*
 * A horizontal location picker built on a DiscreteScrollView that reports which location ends up
 * centred and why. selectionType is set before each scroll: by the touch listener, by an item
 * click or by selectClosestLocation. onScrollEnd then passes it to the Listener together with the
 * centred item's location. The adapter is first filled from getLocationsList during inflation. Its
 * list is replaced with the picker list on every attach and on every EventLocationUpdate while the
 * view is registered on the EventBus. onFinishInflate must have created the adapter before the
 * view is attached.
 */
package app.map;

import dagger.hilt.android.AndroidEntryPoint;
import android.widget.FrameLayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.databinding.MapWidgetLocationCarouselBinding;
import app.databinding.MapWidgetLocationCarouselItemBinding;
import app.dto.LocationDTO;
import app.global.LocationDataProvider;
import app.util.Util;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;
import com.yarolegovich.discretescrollview.transform.Pivot;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint(FrameLayout.class)
public class MapWidgetLocationCarousel extends Hilt_MapWidgetLocationCarousel {

    /**
     * Passed to setSlideOnFlingThreshold; a fling faster than this moves the picker by a whole
     * item.
     */
    public static final int SLIDE_ON_FLING_THRESHOLD = 1000;
    private MapWidgetLocationCarouselBinding binding;
    private Adapter adapter;
    /**
     * Cached picker list, loaded lazily by getLocations and reloaded only on refresh.
     */
    private List<LocationDTO> locations;

    @Inject
    protected EventBus bus;

    @Inject
    protected LocationDataProvider locationDataProvider;

    /**
     * Cause of the scroll in progress; it is read when the scroll ends, so it must be set before
     * the scroll starts.
     */
    private SelectionType selectionType;
    private Listener listener;

    public MapWidgetLocationCarousel(Context context) {
        super(context);
    }

    public MapWidgetLocationCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWidgetLocationCarousel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the cached list and needs at least two locations; a single location returns false.
     */
    public boolean isContainingEnoughContentToShow() {
        return getLocations(false).size() > 1;
    }

    /**
     * Linear scan for the smallest Util.latLngDistance. Only a strictly smaller distance replaces
     * the best, so the first of equally close locations wins. An empty list leaves the index null
     * and nothing scrolls.
     */
    public void selectClosestLocation(LatLng position) {
        List<LocationDTO> locations = getLocations(false);
        int size = locations.size();
        Integer shortestDistanceIndex = null;
        int shortestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            LocationDTO location = locations.get(i);
            int distance = Util.latLngDistance(location.getPosition(), position);
            if (distance < shortestDistance) {
                shortestDistanceIndex = i;
                shortestDistance = distance;
            }
        }
        // binding is null until inflation finishes, so calls made earlier are ignored.
        if (shortestDistanceIndex != null && binding != null) {
            // Set before scrolling so that onScrollEnd reports this selection as automatic rather
            // than as a user action.
            selectionType = SelectionType.BY_AUTO_SELECTION;
            binding.picker.smoothScrollToPosition(shortestDistanceIndex);
        }
    }

    private List<LocationDTO> getLocations(boolean refresh) {

        // refresh forces a reload from the provider; otherwise the first loaded list is reused.
        if (locations == null || refresh) {
            locations = locationDataProvider.getLocationsPickerList();
        }

        return locations;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        binding = MapWidgetLocationCarouselBinding.bind(this);

        // A click reports the tapped location immediately as BY_USER_INPUT_CLICK. The scroll that
        // follows then ends with BY_AUTO_SELECTION, so listeners can tell the two callbacks apart.
        adapter = new Adapter(locationDataProvider.getLocationsList(), (int position, LocationDTO location) -> {
            selectionType = SelectionType.BY_USER_INPUT_CLICK;
            if (listener != null) {
                listener.onLocationSelected(location, selectionType);
            }
            selectionType = SelectionType.BY_AUTO_SELECTION; // to prevent another trigger
            binding.picker.smoothScrollToPosition(position);
        });
        binding.picker.setAdapter(adapter);
        binding.picker.setSlideOnFling(true);
        binding.picker.setSlideOnFlingThreshold(SLIDE_ON_FLING_THRESHOLD);
        binding.picker.setItemTransformer(new MapWidgetLocationCarousel.ItemTransformer(getContext()));
        // Any touch marks the next scroll as user-driven; returning false lets the picker still
        // handle the gesture.
        binding.picker.setOnTouchListener((View view, MotionEvent event) -> {
            selectionType = SelectionType.BY_USER_INPUT_SCROLL;
            return false;
        });
        binding.picker.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {}

            @Override
            public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                if (listener != null) {
                    listener.onLocationSelected(((Adapter.Holder) currentItemHolder).location, selectionType);
                }
            }

            @Override
            public void onScroll(float scrollPosition,
                                 int currentIndex,
                                 int newIndex,
                                 @Nullable RecyclerView.ViewHolder currentHolder,
                                 @Nullable RecyclerView.ViewHolder newCurrent) {}
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //noinspection ConstantConditions
        onUpdateLocationData(null);

        // Registered after the initial refresh and unregistered on detach, so EventBus updates
        // only arrive while the view is attached.
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        bus.unregister(this);

        super.onDetachedFromWindow();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLocationData(LocationDataProvider.EventLocationUpdate e) {
        // refresh list as data might have changed
        adapter.setLocations(getLocations(true));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    /**
     * Holds the displayed list and forwards whole-item clicks with their adapter position.
     */
    protected static class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        private final AdapterListener listener;
        private List<LocationDTO> locations;
        /**
         * Captured in onCreateViewHolder and used while binding; RecyclerView creates a holder
         * before binding it, so it is set by then.
         */
        private Context context;

        public Adapter(List<LocationDTO> locations, AdapterListener listener) {
            this.locations = locations;
            this.listener = listener;
        }

        public void setLocations(List<LocationDTO> locations) {
            this.locations = locations;
            // Rebinds every item, because the list is replaced wholesale rather than diffed.
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.map_widget_location_carousel_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {

            final LocationDTO location = locations.get(position);

            holder.setLocation(location);

            // Click listener on the whole item, rather than only on children such as images, text etc.
            holder.itemView.setOnClickListener((View v) -> {
                if (listener != null) {
                    listener.onClickItem(position, location);
                }
            });

            // Every item gets the same accessibility label from a string resource.
            holder.getCaption().setContentDescription(context.getResources().getString(R.string.landingPageMapViewLocationsCaption));

        }

        @Override
        public void onViewRecycled(@NonNull Holder holder) {
            super.onViewRecycled(holder);
            // On recycle, the click listener is dropped and any Glide image request for the icon
            // is cancelled, so a reused holder does not show a stale image.
            holder.clear();
        }

        @Override
        public int getItemCount() {
            return locations.size();
        }

        protected static class Holder extends RecyclerView.ViewHolder {
            private MapWidgetLocationCarouselItemBinding binding;
            private LocationDTO location;

            public Holder(View itemView) {
                super(itemView);

                binding = MapWidgetLocationCarouselItemBinding.bind(itemView);
            }

            public void setLocation(LocationDTO location) {
                this.location = location;

                binding.caption.setText(location.getCity());
                // Loads the location's image URL asynchronously into the icon view.
                Glide.with(itemView.getContext())
                        .load(location.getImageURL())
                        .into(binding.icon);
            }

            public void clear() {
                itemView.setOnClickListener(null);
                Glide.with(itemView.getContext()).clear(binding.icon);
            }

            public TextView getCaption() {
                return binding.caption;
            }
        }

        public interface AdapterListener {
            void onClickItem(int position, LocationDTO location);
        }
    }


    /**
     * Scales and tints each item by its distance from the centre slot, pivoting on the item's
     * centre.
     */
    protected static class ItemTransformer implements DiscreteScrollItemTransformer {

        private final Pivot pivotX;
        private final Pivot pivotY;
        private final Context context;

        public ItemTransformer(Context context) {
            this.pivotX = Pivot.X.CENTER.create();
            this.pivotY = Pivot.Y.CENTER.create();
            this.context = context;
        }

        @Override
        public void transformItem(View item, float position) {
            pivotX.setOn(item);
            pivotY.setOn(item);
            // position is the item's offset from centre: 0 when centred and ±1 one slot away, so
            // pos is 1 at the centre and 0 one slot out.
            float pos = 1f - Math.abs(position);
            // Example: position 0 gives scale 1.0, ±0.5 gives 0.925, ±1 gives 0.85 and ±2 gives
            // 0.7. The icon tint goes from 0xFFCCCCCC at pos 0 toward 0x000000 at pos 1, and the
            // caption colour from the same grey toward the primary colour.
            float scale = 0.15f * pos + 0.85f;

            item.setScaleX(scale);
            item.setScaleY(scale);

            ((ImageView) item.findViewById(R.id.icon)).setColorFilter(Util.lerpColors(0xFFCCCCCC, 0x000000, pos), PorterDuff.Mode.SRC_ATOP);
            ((TextView) item.findViewById(R.id.caption)).setTextColor(Util.lerpColors(0xFFCCCCCC, context.getResources().getColor(R.color.primary), pos));
        }
    }


    public interface Listener {
        void onLocationSelected(LocationDTO location, SelectionType selectionType);
    }


    /**
     * Reasons passed to the Listener. SCROLL comes from a touch on the picker, CLICK from tapping
     * an item, and AUTO from selectClosestLocation or the scroll that follows a click.
     */
    public enum SelectionType {
        BY_USER_INPUT_SCROLL,
        BY_USER_INPUT_CLICK,
        BY_AUTO_SELECTION
    }
}
