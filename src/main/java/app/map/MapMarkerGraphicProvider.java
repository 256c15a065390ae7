package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.R;
import app.injection.ApplicationModule;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.sysarel.lib_logger.WunderLogger;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * A service class that will load and construct images to be used as google map markers.
 */
public class MapMarkerGraphicProvider
{
    // events
    public static class EventResourcesFinishedLoading {}

    // data
    private static final Map<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Keyed by marker graphic tag; entries whose descriptor has been collected are dropped by
     * pruneCache, so a tag can be rebuilt later.
     */
    private Map<String, MarkerGraphicCacheItem> markerGraphicCache = new HashMap<>();
    /**
     * Holds each url at most once while its load is pending; an empty list after a removal
     * triggers EventResourcesFinishedLoading.
     */
    private final List<String> imageLoadingQueue = new ArrayList<>();
    // images that could not be loaded; not tried again, as each try posts the finish event anew
    private final List<String> failedUrls = new ArrayList<>();
    private final float screenDensity;


    // injections
    @Inject
    protected EventBus eventBus;
    @Inject
    protected WunderLogger log;
    @Inject
    protected Context context;


    // internal types
    private static class MarkerGraphicCacheItem
    {
        private final String key;
        private final MarkerGraphicBuilder builder;
        /**
         * Held weakly so the cache does not keep descriptors alive; once nothing else references
         * one, the entry counts as unused.
         */
        private final WeakReference<BitmapDescriptor> descriptor;

        public MarkerGraphicCacheItem(String key,  MarkerGraphicBuilder builder, BitmapDescriptor descriptor)
        {
            this.key = key;
            this.builder = builder;
            this.descriptor = new WeakReference<>(descriptor);
        }

        private BitmapDescriptor getDescriptor()
        {
            // Returns null both when no reference was stored and when the descriptor has been
            // collected.
            return descriptor != null ? descriptor.get() : null;
        }

        private boolean isUsed()
        {
            return descriptor != null && descriptor.get() != null;
        }
    }

    /**
     * A bitmap plus where it is placed inside the combined canvas; not the Android drawable of the
     * same name.
     */
    private static class LayerDrawable
    {
        enum Anchor { BOTTOM_CENTER, TOP_RIGHT }

        final Bitmap bitmap;
        final Anchor anchor;

        public LayerDrawable(Bitmap bitmap, Anchor anchor)
        {
            this.bitmap = bitmap;
            this.anchor = anchor;
        }
    }

    /**
     * Collects layers in order; layers are drawn in insertion order, so later layers paint over
     * earlier ones.
     */
    public static class MarkerGraphicBuilder
    {
        /**
         * Internal representation of a layer and associated configuration.
         */
        private static class Layer {
            private enum Type {ANCHORED_IMAGE, COUNTER_BADGE, MAP_ANNOTATION}
            private String urlImage;
            private Type type;
            private int count;
            private String caption;
        }

        @Inject
        protected WunderLogger log;
        private final List<Layer> layers = new ArrayList<>();

        public MarkerGraphicBuilder()
        {
            ApplicationModule.getAggregatorEntryPoint().inject(this);
        }

        /**
         * Add an image as url to the layers.
         */
        void addLayer(String urlImage)
        {
            // log error and return if url is invalid
            if (StringUtils.isNullOrEmpty(urlImage))
            {
                // Null or empty urls are rejected here, so no layer is added and the marker may
                // end up with no layers at all.
                log.error("Unable to add Layer; image url is null or empty!");
                return;
            }

            // create new layer instance; attach image url and type
            final Layer layer = new Layer();
            layer.urlImage = urlImage;
            layer.type = Layer.Type.ANCHORED_IMAGE;

            layers.add(layer);
        }

        void addCounterBadge(int count)
        {
            final Layer layer = new Layer();
            layer.type = Layer.Type.COUNTER_BADGE;
            layer.count = count;

            layers.add(layer);
        }

        void addMapAnnotation(String caption)
        {
            final Layer layer = new Layer();
            layer.type = Layer.Type.MAP_ANNOTATION;
            layer.caption = caption;
            layers.add(layer);
        }
    }

    public MapMarkerGraphicProvider()
    {
        ApplicationModule.getAggregatorEntryPoint().inject(this);

        // store the device screen density
        screenDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Recycle all cached bitmaps.
     */
    public static void clearBitmaps()
    {
        // The static cache is shared by all providers; the map is emptied after recycling, so a
        // later createDescriptor loads the bitmaps again.
        for (Bitmap bitmap : bitmapCache.values())
        {
            // clear bitmap
            bitmap.recycle();
        }
        bitmapCache.clear();
    }

    /**
     * Returns null while image assets are still loading; callers can retry after
     * EventResourcesFinishedLoading.
     */
    public BitmapDescriptor getMarkerGraphic(MapMarker mapMarker)
    {
        // get the marker graphic tag; if null the marker uses an empty graphic
        final String taggedGraphicCache = mapMarker.getMarkerGraphicTag();
        // A 1x1 transparent bitmap stands in for an untagged marker; it is not cached and is
        // created fresh on each call.
        if (taggedGraphicCache == null)
            return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

        // get a potential cached marker graphic
        BitmapDescriptor cachedGraphic = getDescriptorFromCache(taggedGraphicCache);

        // no cached item; create and cache a new graphic
        if (cachedGraphic == null)
        {
            final MarkerGraphicBuilder graphicBuilder = mapMarker.getMarkerGraphicBuilder();
            cachedGraphic = createDescriptor(graphicBuilder);

            // Nothing is cached on an incomplete load, so the next call tries the build again.
            if (cachedGraphic == null)
                return null;

            cacheDescriptor(cachedGraphic, graphicBuilder, taggedGraphicCache);
        }

        return cachedGraphic;
    }

    public void pruneCache()
    {
        // clear the marker graphic cache; only keep referenced items
        Map<String, MarkerGraphicCacheItem> oldCache = markerGraphicCache;
        // A new map is swapped in rather than removing entries while iterating the old one.
        markerGraphicCache = new HashMap<>();

        for (Map.Entry<String, MarkerGraphicCacheItem> entry : oldCache.entrySet())
        {
            // Only entries whose descriptor is still reachable survive; collected ones are dropped
            // so their tag is rebuilt on the next request.
            if (entry.getValue().isUsed())
                markerGraphicCache.put(entry.getKey(), entry.getValue());
        }
    }

    private BitmapDescriptor getDescriptorFromCache(String markerCacheTag)
    {
        final MarkerGraphicCacheItem cacheItem = markerGraphicCache.get(markerCacheTag);
        return cacheItem != null ? cacheItem.getDescriptor() : null;
    }

    private synchronized void cacheDescriptor(BitmapDescriptor bitmapDescriptor, MarkerGraphicBuilder builder, String markerCacheTag)
    {
        // cache the marker descriptor
        final MarkerGraphicCacheItem cacheItem = new MarkerGraphicCacheItem(markerCacheTag, builder, bitmapDescriptor);
        markerGraphicCache.put(markerCacheTag, cacheItem);
    }

    private synchronized BitmapDescriptor createDescriptor(MarkerGraphicBuilder markerGraphicBuilder)
    {
        // marker graphic qualifies for creation once all image assets are loaded
        final List<LayerDrawable> layerDrawables = new ArrayList<>();
        // A builder with no layers never counts as complete, so it yields null instead of a
        // zero-sized bitmap.
        boolean isLoadComplete = !markerGraphicBuilder.layers.isEmpty();

        int maxWidth = 0;
        int maxHeight = 0;

        for (MarkerGraphicBuilder.Layer layer : markerGraphicBuilder.layers)
        {
            if (layer.type == MarkerGraphicBuilder.Layer.Type.ANCHORED_IMAGE)
            {
                // we try to load the layer from cache; and queue a load request if missing
                final Bitmap layerBitmap = bitmapCache.get(layer.urlImage);

                if (layerBitmap != null)
                {
                    // add the layer bitmap to the draw list
                    maxWidth = Math.max(maxWidth, layerBitmap.getWidth());
                    maxHeight = Math.max(maxHeight, layerBitmap.getHeight());
                    layerDrawables.add(new LayerDrawable(layerBitmap, LayerDrawable.Anchor.BOTTOM_CENTER));
                }

                else if (!StringUtils.isNullOrEmpty(layer.urlImage))
                {
                    // The load runs asynchronously; this pass aborts and a later call picks the
                    // bitmap up from bitmapCache.
                    loadBitmap(layer.urlImage);
                    isLoadComplete = false;
                }

                else
                {
                    // free pass on empty images
                    log.debug("Skipping load bitmap; url is null.");
                }
            }

            else if (layer.type == MarkerGraphicBuilder.Layer.Type.COUNTER_BADGE)
            {
                // create the layer bitmap and add it to the draw list; taking the position info in count
                final Bitmap layerBitmap = createBadge(layer.count);
                maxWidth = Math.max(maxWidth, layerBitmap.getWidth());
                maxHeight = Math.max(maxHeight, layerBitmap.getHeight());
                layerDrawables.add(new LayerDrawable(layerBitmap, LayerDrawable.Anchor.TOP_RIGHT));
            }

            else if (layer.type == MarkerGraphicBuilder.Layer.Type.MAP_ANNOTATION)
            {
                final Bitmap layerBitmap = createAnnotation(layer.caption);
                maxWidth = Math.max(maxWidth, layerBitmap.getWidth());
                maxHeight = Math.max(maxHeight, layerBitmap.getHeight());
                layerDrawables.add(new LayerDrawable(layerBitmap, LayerDrawable.Anchor.BOTTOM_CENTER));
            }
        }

        // Badge and annotation bitmaps built in this pass are discarded on abort and recreated on
        // the next attempt.
        if (!isLoadComplete)
        {
            // abort; some image assets are still missing
            log.debug("Aborting marker graphic creation; incomplete assets.");
            return null;
        }

        // create bitmap descriptor
        final Bitmap combinedBitmap = combineBitmaps(layerDrawables, maxWidth, maxHeight);
        return BitmapDescriptorFactory.fromBitmap(combinedBitmap);
    }

    /**
     * Width and height are the largest layer sizes, so every layer fits; e.g. a 40x60 pin and a
     * 30x20 badge give a 40x60 canvas.
     */
    private Bitmap combineBitmaps(List<LayerDrawable> bitmapList, int width, int height)
    {
        // create a new bitmap to house all of the stacked bitmaps
        final Bitmap combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // create a canvas with the specified width and height
        final Canvas canvas = new Canvas(combinedBitmap);

        // combine all bitmaps together to draw them at a specified location
        for (int i = 0; i < bitmapList.size(); i++)
        {
            // position an offset the image in canvas
            final Bitmap subLayer = bitmapList.get(i).bitmap;
            final float left, top;

            switch (bitmapList.get(i).anchor)
            {
                case BOTTOM_CENTER:
                    // Horizontally centred and flush with the bottom; e.g. width 40, layer 30
                    // gives left 5.
                    left = (width - subLayer.getWidth()) * 0.5f;
                    top = height - subLayer.getHeight();
                    break;
                case TOP_RIGHT:
                    // Flush with the top right corner, so the badge overlaps the top of the pin.
                    left = width - subLayer.getWidth();
                    top = 0;
                    break;
                default:
                    left = 0f;
                    top = 0f;
                    break;
            }

            // draw
            canvas.drawBitmap(subLayer, left, top, null);
        }

        return combinedBitmap;
    }

    private Bitmap createBadge(int count)
    {
        // create the view; the badge layout is a single text view
        final TextView badgeView = (TextView) LayoutInflater.from(context).inflate(R.layout.map_marker_badge, null);
        badgeView.setLayoutParams(new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT));

        // dynamically change the text to match count
        badgeView.setText(String.valueOf(count));
        badgeView.setTextColor(ContextCompat.getColor(context, R.color.map_marker_badge_font));

        // apply a color filter to recolor the view
        final Drawable background = badgeView.getBackground();

        if (background != null)
            background.setColorFilter(ContextCompat.getColor(context, R.color.map_marker_badge_background), PorterDuff.Mode.SRC_ATOP);

        // determine the view size; we fit the content
        badgeView.measure(
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int height = badgeView.getMeasuredHeight();
        // Width is at least the height so short counts such as a single digit give a square badge,
        // not a narrow one.
        final int width = Math.max(badgeView.getMeasuredWidth(), height);

        // create a bitmap with the measured view size and store the content on it
        final Bitmap badgeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(badgeBitmap);
        // The second measure with EXACTLY specs makes the view lay out at the widened width before
        // drawing.
        badgeView.measure(
          View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        badgeView.layout(0, 0, width, height);
        badgeView.draw(canvas);

        return badgeBitmap;
    }

    private Bitmap createAnnotation(String caption)
    {
        // create the view; inflate it so that we have access to the component
        final View mapAnnotationView = LayoutInflater.from(context).inflate(R.layout.map_marker_city, null);

        // dynamically change the text block to match the caption
        TextView textField = mapAnnotationView.findViewById(R.id.caption);
        textField.setText(caption);
        textField.setTextColor(ContextCompat.getColor(context, R.color.map_marker_badge_font));

        // apply a color filter to recolor the view
        final Drawable background = textField.getBackground();

        if (background != null)
            background.setColorFilter(ContextCompat.getColor(context, R.color.map_marker_badge_background), PorterDuff.Mode.SRC_ATOP);

        // determine the view size; we fit the content
        mapAnnotationView.measure(
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int height = mapAnnotationView.getMeasuredHeight();
        // Unlike the badge, the annotation keeps its measured width without squaring.
        final int width = mapAnnotationView.getMeasuredWidth();

        // create a bitmap with the measured view size and store the content on it
        final Bitmap mapAnnotationBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mapAnnotationBitmap);
        mapAnnotationView.layout(0, 0, width, height);
        mapAnnotationView.draw(canvas);

        return mapAnnotationBitmap;
    }

    private synchronized void loadBitmap(final String url)
    {
        // return immediately; avoid adding element twice
        if (imageLoadingQueue.contains(url) || failedUrls.contains(url))
            return;

        // add the item to the loading queue
        imageLoadingQueue.add(url);

        // load the bitmap once and cache it for later use
        Glide.with(context).asBitmap()
          .load(url).dontTransform().transform(new BitmapTransformation()
        {
            // Left empty, so this transformation adds nothing to the disk cache key.
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {}

            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
            {
                int width = toTransform.getWidth();
                int height = toTransform.getHeight();

                // scale the raw bitmap by half the screen density
                Matrix matrix = new Matrix();
                // Scaling is relative to the raw image: at density 2.0 the factor is 1.0, at 3.0 a
                // 100px image becomes 150px.
                matrix.postScale(0.5f * screenDensity, 0.5f * screenDensity);
                return Bitmap.createBitmap(toTransform, 0, 0, width, height, matrix, true);
            }
        }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.HIGH) // we need to load the bitmap asap
          .into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
            {
                // store the bitmap resource; post an event if this was the final resource load
                cacheBitmap(url, resource);
                // Dequeued after caching so listeners reacting to the finish event find the bitmap
                // in bitmapCache.
                dequeueLoadedImage(url);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable)
            {
                // log an error; resource could not be loaded
                log.error("Unable to load marker image at: " + url);
                failedUrls.add(url);
                dequeueLoadedImage(url);
            }

            @Override
            public void onLoadCleared(Drawable placeholder)
            {
                // log an error; resource was not loaded
                log.error("Unable to load marker image at: " + url);
                // The url is still dequeued so a failed load does not keep the queue from
                // emptying.
                dequeueLoadedImage(url);
            }
        });
    }

    private synchronized void cacheBitmap(String url, Bitmap bitmap)
    {
        // store the bitmap resource
        bitmapCache.put(url, bitmap);
    }

    private synchronized void dequeueLoadedImage(String url)
    {
        // remove the element; check if we can finish loading here
        imageLoadingQueue.remove(url);
        // Posted every time the queue drains, which can happen several times as separate loads
        // complete.
        if (imageLoadingQueue.size() == 0)
            eventBus.post(new EventResourcesFinishedLoading());
    }
}
