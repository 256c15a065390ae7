/*
 * Binds the input field widget layout, rooted at the app's WidgetInputField, to its nine child
 * views: three transition containers, the caption, info and optional labels, the edit text and two
 * layout containers. Callers either inflate through one of two overloads, which inflate detached,
 * optionally add the root to a parent and then call bind, or call bind on an existing root. bind
 * resolves the nine ids in the order the fields are declared and throws with the first unresolved
 * id's resource name, so a returned instance never holds a null child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.ux.utils.ViewTransitionContainer;
import app.ux.widgets.WidgetInputField;

/**
 * Holds references only and changes none of the views, so state such as the edit text's content
 * stays with the view tree.
 */
public final class WidgetInputFieldBinding implements ViewBinding {
    @NonNull
    private final WidgetInputField rootView;

    /**
     * Three fields share the ViewTransitionContainer type, and each comes from its own id, so
     * swapping those ids in the layout would silently swap these references.
     */
    @NonNull
    public final ViewTransitionContainer backgroundFieldContainer;

    @NonNull
    public final TextView caption;

    @NonNull
    public final EditText editText;

    @NonNull
    public final ViewTransitionContainer iconContainer;

    @NonNull
    public final TextView info;

    @NonNull
    public final TextView optional;

    @NonNull
    public final ViewTransitionContainer shadowFieldContainer;

    @NonNull
    public final LinearLayout widgetInputFieldCaptionContainer;

    @NonNull
    public final FrameLayout widgetInputFieldInputContainer;

    private WidgetInputFieldBinding(@NonNull WidgetInputField rootView,
            @NonNull ViewTransitionContainer backgroundFieldContainer, @NonNull TextView caption,
            @NonNull EditText editText, @NonNull ViewTransitionContainer iconContainer,
            @NonNull TextView info, @NonNull TextView optional,
            @NonNull ViewTransitionContainer shadowFieldContainer,
            @NonNull LinearLayout widgetInputFieldCaptionContainer,
            @NonNull FrameLayout widgetInputFieldInputContainer) {
        this.rootView = rootView;
        this.backgroundFieldContainer = backgroundFieldContainer;
        this.caption = caption;
        this.editText = editText;
        this.iconContainer = iconContainer;
        this.info = info;
        this.optional = optional;
        this.shadowFieldContainer = shadowFieldContainer;
        this.widgetInputFieldCaptionContainer = widgetInputFieldCaptionContainer;
        this.widgetInputFieldInputContainer = widgetInputFieldInputContainer;
    }

    @Override
    @NonNull
    public WidgetInputField getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetInputFieldBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false, giving a root without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetInputFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, lends layout params to the root; attaching is left to the next step
        // so the returned view is always the WidgetInputField.
        View root = inflater.inflate(R.layout.widget_input_field, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true and parent is null, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetInputFieldBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Each id is stored before its lookup so a break leaves the failing id for the
            // message; for example, with caption missing the exception reports caption even if
            // later ids are missing too.
            id = R.id.background_field_container;
            ViewTransitionContainer backgroundFieldContainer = ViewBindings.findChildViewById(rootView, id);
            if (backgroundFieldContainer == null) {
                break missingId;
            }

            id = R.id.caption;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.icon_container;
            ViewTransitionContainer iconContainer = ViewBindings.findChildViewById(rootView, id);
            if (iconContainer == null) {
                break missingId;
            }

            id = R.id.info;
            TextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.optional;
            TextView optional = ViewBindings.findChildViewById(rootView, id);
            if (optional == null) {
                break missingId;
            }

            id = R.id.shadow_field_container;
            ViewTransitionContainer shadowFieldContainer = ViewBindings.findChildViewById(rootView, id);
            if (shadowFieldContainer == null) {
                break missingId;
            }

            id = R.id.widget_input_field_caption_container;
            LinearLayout widgetInputFieldCaptionContainer = ViewBindings.findChildViewById(rootView, id);
            if (widgetInputFieldCaptionContainer == null) {
                break missingId;
            }

            id = R.id.widget_input_field_input_container;
            FrameLayout widgetInputFieldInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (widgetInputFieldInputContainer == null) {
                break missingId;
            }

            // All nine lookups have succeeded by this point; the root is cast to WidgetInputField,
            // so a root of another type throws ClassCastException instead of the missing-view
            // exception.
            return new WidgetInputFieldBinding((WidgetInputField) rootView, backgroundFieldContainer,
                    caption, editText, iconContainer, info, optional, shadowFieldContainer,
                    widgetInputFieldCaptionContainer, widgetInputFieldInputContainer);
        }
        // getResourceName maps the numeric id back to its name, so the error identifies the layout
        // entry rather than an opaque integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
