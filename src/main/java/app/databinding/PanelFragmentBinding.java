/*
 * Binds the panel_fragment layout, a FrameLayout root holding a content container, an exit area,
 * the panel view and a TopBarView. inflate builds the tree and hands it to bind. bind resolves
 * four children by id and takes fragmentRoot from the root itself. Only the four searched children
 * can be missing; the first one absent is reported by name in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.topbar.TopBarView;

@SuppressWarnings("unused")
public final class PanelFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout contentContainer;

    /**
     * Typed as plain View, so any view kind carrying exit_area satisfies the lookup.
     */
    @NonNull
    public final View exitArea;

    /**
     * Refers to the same object as rootView, reached under its own field name.
     */
    @NonNull
    public final FrameLayout fragmentRoot;

    @NonNull
    public final FrameLayout panelView;

    @NonNull
    public final TopBarView topbarPanel;

    private PanelFragmentBinding(@NonNull FrameLayout rootView,
                                 @NonNull FrameLayout contentContainer, @NonNull View exitArea,
                                 @NonNull FrameLayout fragmentRoot,
                                 @NonNull FrameLayout panelView,
                                 @NonNull TopBarView topbarPanel) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.exitArea = exitArea;
        this.fragmentRoot = fragmentRoot;
        this.panelView = panelView;
        this.topbarPanel = topbarPanel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.panel_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelFragmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.exit_area;
            View exitArea = ViewBindings.findChildViewById(rootView, id);
            if (exitArea == null) {
                break missingId;
            }

            // fragmentRoot needs no search: it is the root cast to FrameLayout, so this step
            // cannot break out of the block and leaves id unchanged.
            FrameLayout fragmentRoot = (FrameLayout) rootView;

            id = R.id.panel_view;
            FrameLayout panelView = ViewBindings.findChildViewById(rootView, id);
            if (panelView == null) {
                break missingId;
            }

            id = R.id.topbar_panel;
            TopBarView topbarPanel = ViewBindings.findChildViewById(rootView, id);
            if (topbarPanel == null) {
                break missingId;
            }

            // rootView is cast again for the root field, so rootView and fragmentRoot end up as
            // the same view.
            return new PanelFragmentBinding((FrameLayout) rootView, contentContainer, exitArea,
                    fragmentRoot, panelView, topbarPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
