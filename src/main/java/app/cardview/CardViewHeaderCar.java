/*
 * Header view that shows the vehicle type's detail image, or hides itself when there is no model
 * or vehicle, with an activity indicator that dims the image while shown. The model may be set
 * before or after inflation, because setViewModel stores it and onFinishInflate applies the stored
 * model once the layout is bound.
 */
package app.cardview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.R;
import app.databinding.CardHeaderCarBinding;
import app.vehicle.VehicleTypeBase;

import com.bumptech.glide.Glide;

public class CardViewHeaderCar extends LinearLayout {
    private CardHeaderCarBinding binding;
    private CardViewModel model;

    public CardViewHeaderCar(Context context) {
        this(context, null);
    }

    public CardViewHeaderCar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            return;
        }

        // Without a binding setViewModel only stores the model, so the stored model is applied
        // right after binding.
        binding = CardHeaderCarBinding.bind(this);
        setViewModel(model);

        int color = ContextCompat.getColor(getContext(), R.color.primary);
        binding.activityIndicator.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        binding.vehicleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setActivityIndicatorEnabled(boolean enabled) {
        if (binding == null) return;
        binding.activityIndicator.setVisibility(enabled ? VISIBLE : GONE);
        // While the indicator shows, the image drops to half opacity; hiding it restores full
        // opacity.
        binding.vehicleImage.setAlpha(enabled ? 0.5f : 1.0f);
    }

    public void setViewModel(CardViewModel model) {
        this.model = model;
        if (binding == null) {
            return;
        }

        if (model == null || model.getVehicleBase() == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // A missing vehicle type leaves the image unchanged, though the header is visible.
        VehicleTypeBase type = this.model.getVehicleTypeBase();
        if (type != null) {
            String vehicleTypeImageUrl = type.getImageUrl(VehicleTypeBase.ImageType.DETAIL);
            Glide.with(getContext())
                    .load(vehicleTypeImageUrl)
                    .into(binding.vehicleImage);
        }

    }
}
