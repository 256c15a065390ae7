/*
 * Holds direct references to the views of the fragment_privacy_settings layout, so callers can
 * reach them without doing their own lookups. Either inflate overload builds the view tree and
 * hands it to bind. bind finds each of the eighteen required child views by id in a fixed order,
 * and throws a NullPointerException naming the first one that is absent. When all are found, bind
 * passes them by position to the private constructor, which stores them in public final fields
 * next to the root that getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and set
 * once, so a binding keeps pointing at the same views for its whole life.
 */
@SuppressWarnings("all")
public final class FragmentPrivacySettingsBinding implements ViewBinding {
  /**
   * This is the same object that was handed to bind, kept under the layout's root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is non-null once an instance exists, because bind throws before the
   * constructor runs if any lookup fails.
   */
  @NonNull
  public final FleetButton privacySettingsAccountDeletionButton;

  @NonNull
  public final View privacySettingsAccountDeletionLine;

  @NonNull
  public final FrameLayout privacySettingsAnalytics;

  @NonNull
  public final View privacySettingsAnalyticsLine;

  @NonNull
  public final View privacySettingsLine;

  @NonNull
  public final FrameLayout privacySettingsNewsletter;

  @NonNull
  public final View privacySettingsNewsletterLine;

  @NonNull
  public final TextView privacySettingsNewsletterTitle;

  @NonNull
  public final TextView privacySettingsOpenPrivacyPolicy;

  @NonNull
  public final ImageView privacySettingsOpenPrivacyPolicyIcon;

  @NonNull
  public final ConstraintLayout privacySettingsOpenPrivacyPolicyTile;

  @NonNull
  public final TextView privacySettingsPrivacyPolicy;

  @NonNull
  public final FrameLayout privacySettingsPrivateAnalytics;

  @NonNull
  public final View privacySettingsPrivateAnalyticsLine;

  @NonNull
  public final FrameLayout privacySettingsPush;

  @NonNull
  public final TextView privacySettingsSubtitle;

  @NonNull
  public final TextView privacySettingsTitle;

  @NonNull
  public final TextView privacySettingsTracking;

  /**
   * Arguments are matched by position only. Many share the type View or TextView, so swapping two
   * of them in the call in bind would still compile and wire a field to the wrong view. Keep this
   * list and that call in the same order.
   */
  private FragmentPrivacySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FleetButton privacySettingsAccountDeletionButton,
      @NonNull View privacySettingsAccountDeletionLine,
      @NonNull FrameLayout privacySettingsAnalytics, @NonNull View privacySettingsAnalyticsLine,
      @NonNull View privacySettingsLine, @NonNull FrameLayout privacySettingsNewsletter,
      @NonNull View privacySettingsNewsletterLine,
      @NonNull TextView privacySettingsNewsletterTitle,
      @NonNull TextView privacySettingsOpenPrivacyPolicy,
      @NonNull ImageView privacySettingsOpenPrivacyPolicyIcon,
      @NonNull ConstraintLayout privacySettingsOpenPrivacyPolicyTile,
      @NonNull TextView privacySettingsPrivacyPolicy,
      @NonNull FrameLayout privacySettingsPrivateAnalytics,
      @NonNull View privacySettingsPrivateAnalyticsLine, @NonNull FrameLayout privacySettingsPush,
      @NonNull TextView privacySettingsSubtitle, @NonNull TextView privacySettingsTitle,
      @NonNull TextView privacySettingsTracking) {
    this.rootView = rootView;
    this.privacySettingsAccountDeletionButton = privacySettingsAccountDeletionButton;
    this.privacySettingsAccountDeletionLine = privacySettingsAccountDeletionLine;
    this.privacySettingsAnalytics = privacySettingsAnalytics;
    this.privacySettingsAnalyticsLine = privacySettingsAnalyticsLine;
    this.privacySettingsLine = privacySettingsLine;
    this.privacySettingsNewsletter = privacySettingsNewsletter;
    this.privacySettingsNewsletterLine = privacySettingsNewsletterLine;
    this.privacySettingsNewsletterTitle = privacySettingsNewsletterTitle;
    this.privacySettingsOpenPrivacyPolicy = privacySettingsOpenPrivacyPolicy;
    this.privacySettingsOpenPrivacyPolicyIcon = privacySettingsOpenPrivacyPolicyIcon;
    this.privacySettingsOpenPrivacyPolicyTile = privacySettingsOpenPrivacyPolicyTile;
    this.privacySettingsPrivacyPolicy = privacySettingsPrivacyPolicy;
    this.privacySettingsPrivateAnalytics = privacySettingsPrivateAnalytics;
    this.privacySettingsPrivateAnalyticsLine = privacySettingsPrivateAnalyticsLine;
    this.privacySettingsPush = privacySettingsPush;
    this.privacySettingsSubtitle = privacySettingsSubtitle;
    this.privacySettingsTitle = privacySettingsTitle;
    this.privacySettingsTracking = privacySettingsTracking;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root typed as ConstraintLayout rather than View, and not a copy of it.
    return rootView;
  }

  @NonNull
  public static FragmentPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is nothing to build LayoutParams from, so the root's layout_
    // attributes are not applied. The result is detached, and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams. Attaching is
    // done below instead, so that bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_privacy_settings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws even though the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it on the lookup that failed, and only the
    // first missing view is reported. Example: if privacySettingsNewsletter and
    // privacySettingsTracking are both absent, the sixth check breaks and the message names
    // privacySettingsNewsletter.
    missingId: {
      id = R.id.privacySettingsAccountDeletionButton;
      // findChildViewById searches rootView's descendants and returns null when no view has the
      // id. A view with this id but a different class fails with a ClassCastException at the
      // assignment.
      FleetButton privacySettingsAccountDeletionButton = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsAccountDeletionButton == null) {
        break missingId;
      }

      id = R.id.privacySettingsAccountDeletionLine;
      View privacySettingsAccountDeletionLine = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsAccountDeletionLine == null) {
        break missingId;
      }

      id = R.id.privacySettingsAnalytics;
      FrameLayout privacySettingsAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsAnalytics == null) {
        break missingId;
      }

      id = R.id.privacySettingsAnalyticsLine;
      View privacySettingsAnalyticsLine = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsAnalyticsLine == null) {
        break missingId;
      }

      id = R.id.privacySettingsLine;
      View privacySettingsLine = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsLine == null) {
        break missingId;
      }

      id = R.id.privacySettingsNewsletter;
      FrameLayout privacySettingsNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsNewsletter == null) {
        break missingId;
      }

      id = R.id.privacySettingsNewsletterLine;
      View privacySettingsNewsletterLine = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsNewsletterLine == null) {
        break missingId;
      }

      id = R.id.privacySettingsNewsletterTitle;
      TextView privacySettingsNewsletterTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsNewsletterTitle == null) {
        break missingId;
      }

      id = R.id.privacySettingsOpenPrivacyPolicy;
      TextView privacySettingsOpenPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsOpenPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacySettingsOpenPrivacyPolicyIcon;
      ImageView privacySettingsOpenPrivacyPolicyIcon = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsOpenPrivacyPolicyIcon == null) {
        break missingId;
      }

      id = R.id.privacySettingsOpenPrivacyPolicyTile;
      ConstraintLayout privacySettingsOpenPrivacyPolicyTile = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsOpenPrivacyPolicyTile == null) {
        break missingId;
      }

      id = R.id.privacySettingsPrivacyPolicy;
      TextView privacySettingsPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacySettingsPrivateAnalytics;
      FrameLayout privacySettingsPrivateAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsPrivateAnalytics == null) {
        break missingId;
      }

      id = R.id.privacySettingsPrivateAnalyticsLine;
      View privacySettingsPrivateAnalyticsLine = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsPrivateAnalyticsLine == null) {
        break missingId;
      }

      id = R.id.privacySettingsPush;
      FrameLayout privacySettingsPush = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsPush == null) {
        break missingId;
      }

      // The layout spells this id in snake case while the field is camel case, so a failure here
      // reports privacy_settings_subtitle.
      id = R.id.privacy_settings_subtitle;
      TextView privacySettingsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsSubtitle == null) {
        break missingId;
      }

      id = R.id.privacy_settings_title;
      TextView privacySettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsTitle == null) {
        break missingId;
      }

      id = R.id.privacySettingsTracking;
      TextView privacySettingsTracking = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsTracking == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups return non-null. A root that is not a
      // ConstraintLayout fails this cast with a ClassCastException, not with the missing-view
      // message.
      return new FragmentPrivacySettingsBinding((ConstraintLayout) rootView,
          privacySettingsAccountDeletionButton, privacySettingsAccountDeletionLine,
          privacySettingsAnalytics, privacySettingsAnalyticsLine, privacySettingsLine,
          privacySettingsNewsletter, privacySettingsNewsletterLine, privacySettingsNewsletterTitle,
          privacySettingsOpenPrivacyPolicy, privacySettingsOpenPrivacyPolicyIcon,
          privacySettingsOpenPrivacyPolicyTile, privacySettingsPrivacyPolicy,
          privacySettingsPrivateAnalytics, privacySettingsPrivateAnalyticsLine,
          privacySettingsPush, privacySettingsSubtitle, privacySettingsTitle,
          privacySettingsTracking);
    }
    // This String and the label share the name missingId without clashing, because Java keeps
    // labels apart from variables. getResourceName gives the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
