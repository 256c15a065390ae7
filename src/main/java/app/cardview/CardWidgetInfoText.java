/*
 * A card widget that shows a piece of HTML-formatted text. The binding is created in
 * onFinishInflate, so createView inflates the layout first and only then sets the text.
 */
package app.cardview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import app.databinding.CardWidgetInfoTextBinding;

public class CardWidgetInfoText extends FrameLayout implements CardWidget {

    private CardWidgetInfoTextBinding binding;

    public CardWidgetInfoText(@NonNull Context context) {
        this(context, null);
    }

    public CardWidgetInfoText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetInfoText createView(@NonNull Context context, @Nullable String text) {
        CardWidgetInfoText view = (CardWidgetInfoText)LayoutInflater.from(context).inflate(R.layout.card_widget_info_text, null);
        view.setText(text);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = CardWidgetInfoTextBinding.bind(this);
    }

    public void setText(String info) {
        // A null text becomes an empty string before HTML parsing, which shows an empty label.
        binding.text.setText(Html.fromHtml(info == null ? "" : info));
    }

    @Override
    public void onAttachedToCard() {}

    @Override
    public void onDetachedFromCard() {}
}
