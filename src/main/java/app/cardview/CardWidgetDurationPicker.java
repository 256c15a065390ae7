/*
 * A wheel picker offering reservation durations in fixed minute steps, up to a number of hours
 * taken from the remote configuration. The constructor reads the injected configuration right
 * after super, so it relies on the generated Hilt base class injecting fields during super.
 * onFinishInflate builds the labels and wires the wheel, and its selection listener turns the
 * chosen position back into seconds. pickedSeconds starts at the smallest step, so reading it
 * before any selection gives the first entry.
 */
package app.cardview;

import dagger.hilt.android.AndroidEntryPoint;
import android.widget.FrameLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ActivityAccessor;
import app.R;
import app.databinding.CardWidgetDurationPickerBinding;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.lib_logger.WunderLogger;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.graphics.CommonDrawable;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint(FrameLayout.class)
public class CardWidgetDurationPicker extends Hilt_CardWidgetDurationPicker implements CardWidget {

    @Inject
    protected WunderLogger log;

    @Inject
    protected ActivityAccessor activityAccessor;
    @Inject
    protected CustomerConfiguration remoteConfig;

    private CardWidgetDurationPickerBinding binding;
    /**
     * Each wheel entry is one step, counted in steps rather than minutes.
     */
    final float step_offset = 1f;
    private final float MINUTE_IN_SECONDS = 60f;
    private long pickedSeconds;
    /**
     * hours_total is the number of hours covered. hour_steps is the number of steps per hour.
     */
    float hours_total;
    float hour_steps;

    public CardWidgetDurationPicker(@NonNull Context context) {
        this(context, null);
    }

    public CardWidgetDurationPicker(@NonNull Context context, @Nullable AttributeSet attrs ) {
        super(context, attrs);

        hours_total = remoteConfig.getRemoteConfig().getReservation().getDurationPickerHoursTotal();
        // A 15-minute step gives 60 / 15 = 4 steps per hour.
        hour_steps = MINUTE_IN_SECONDS / remoteConfig.getRemoteConfig().getReservation().getDurationPickerMinutesSteps();
        // The pick starts at the first wheel entry, matching position 0 in the selection listener.
        pickedSeconds = getMinSeconds();
    }


    public static CardWidgetDurationPicker createView(@NonNull Context context) {
        return (CardWidgetDurationPicker) LayoutInflater.from(context).inflate(R.layout.card_widget_duration_picker, null);
    }

    /**
     * Access goes through synchronized accessors, so a read from another thread sees the latest
     * selection.
     */
    public synchronized long getPickedSeconds() {
        return pickedSeconds;
    }

    private synchronized void setPickedSeconds(long seconds) {
        pickedSeconds = seconds;
    }

    public synchronized long getMinSeconds() {
        // Gives the length of one step in seconds. For example, 4 steps per hour gives 3600 / 4 =
        // 900 s.
        return  (long)(3600f / hour_steps);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        binding = CardWidgetDurationPickerBinding.bind(this);
        List<String> minutes = new ArrayList<>();

        // Builds one label per step. For example, with 2 hours and 4 steps per hour, i runs from 1
        // to 8 and gives 8 entries.
        for (float i = step_offset; i <= hours_total * hour_steps; i += step_offset) {
            int hours = (int) Math.floor(i / hour_steps);
            // The remainder of i within an hour, scaled to minutes. For example, i = 5 gives 1
            // hour and 60 * (5 % 4) / 4 = 15 minutes, so the label is "1h : 15m". i = 4 gives "1h
            // : 0m", and i = 1 gives just "15m".
            int minutesNow = (int)( 60f * ( i % hour_steps) / hour_steps);

            StringBuilder value = new StringBuilder();
            if (hours > 0) value.append(hours).append("h : ");
            value.append(minutesNow).append("m");
            minutes.add(value.toString());
        }

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = getContext().getResources().getColor(R.color.primary);
        style.selectedTextColor = getContext().getResources().getColor(R.color.primary);
        style.textColor = getContext().getResources().getColor(R.color.primary);
        style.backgroundColor = getContext().getResources().getColor(R.color.transparent);

        // The shadow goes from an opaque card background colour to fully transparent white.
        int[] colors = {
                getContext().getResources().getColor(R.color.card_background),
                0x00ffffff,
                0x00ffffff
        };

        // Override the library's wheel shadow colours, which have no public setter
        try {
            Class<?> c = CommonDrawable.class;
            Field f= c.getDeclaredField("SHADOWS_COLORS");
            f.setAccessible(true);
            // The field is static, so this change applies to every wheel using that drawable in
            // the process. If the field is missing, only an error is logged.
            f.set(null, colors);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            log.error(e);
        }

        binding.reservationDurationPicker.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        binding.reservationDurationPicker.setSkin(WheelView.Skin.Common);
        binding.reservationDurationPicker.setWheelData(minutes);
        binding.reservationDurationPicker.setStyle(style);
        binding.reservationDurationPicker.setOnWheelItemSelectedListener((position, o) -> {
            // The position is zero-based, hence the step offset. For example, position 0 with 4
            // steps per hour gives (0 + 1) * 60 / 4 = 15 minutes, stored as 900 seconds.
            float selectedValue = ((position + step_offset) * MINUTE_IN_SECONDS / hour_steps);
            setPickedSeconds((long)(selectedValue * MINUTE_IN_SECONDS));
            log.debug("Minutes selected: " + selectedValue +  " Seconds: " + (int) getPickedSeconds());
        });
    }

    @Override
    public void onAttachedToCard() {}

    @Override
    public void onDetachedFromCard() {}
}
