/*
 * Binds the fragment_damage_report layout to typed fields: buttons, a comment EditText, captions,
 * vehicle details, photo and attachment containers, a loading overlay and a ScrollView. inflate
 * builds the tree and calls bind. bind looks up seventeen children and the ScrollView by ID, in
 * field order, and takes layoutRoot straight from the root view. Only a fully resolved tree yields
 * an instance. The first missing ID ends the lookup and is reported in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;

public final class FragmentDamageReportBinding implements ViewBinding {
  /**
   * The FrameLayout at the top of the layout; getRoot returns it, and it is also the object stored
   * in layoutRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FleetButton damageReportBtnSubmit;

  @NonNull
  public final ImageView damageReportButtonImage;

  @NonNull
  public final ConstraintLayout damageReportButtonNavigateReports;

  @NonNull
  public final LinearLayout damageReportClickLayer;

  @NonNull
  public final EditText damageReportComment;

  @NonNull
  public final CardView damageReportCommentBackground;

  @NonNull
  public final TextView damageReportDamageCount;

  @NonNull
  public final ImageView damageReportDamageCountNavigateImage;

  @NonNull
  public final TextView damageReportIssueCaption;

  @NonNull
  public final TextView damageReportIssueDescriptionCaption;

  @NonNull
  public final LinearLayout damageReportLayoutAddPhoto;

  @NonNull
  public final LinearLayout damageReportLayoutAttachmentList;

  @NonNull
  public final FrameLayout damageReportLoadingView;

  @NonNull
  public final ImageView damageReportVehicleImage;

  @NonNull
  public final TextView damageReportVehicleLicensePlace;

  @NonNull
  public final TextView damageReportVehicleType;

  /**
   * Typed as plain View, so the lookup accepts a view of any class under this ID.
   */
  @NonNull
  public final View damageReportViewLine;

  /**
   * Not looked up by ID: bind assigns it the root view itself, so it can never be reported
   * missing.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final ScrollView scrollViewDamageReport;

  /**
   * Arguments run in field order. rootView and layoutRoot receive the same object from bind.
   */
  private FragmentDamageReportBinding(@NonNull FrameLayout rootView,
      @NonNull FleetButton damageReportBtnSubmit, @NonNull ImageView damageReportButtonImage,
      @NonNull ConstraintLayout damageReportButtonNavigateReports,
      @NonNull LinearLayout damageReportClickLayer, @NonNull EditText damageReportComment,
      @NonNull CardView damageReportCommentBackground, @NonNull TextView damageReportDamageCount,
      @NonNull ImageView damageReportDamageCountNavigateImage,
      @NonNull TextView damageReportIssueCaption,
      @NonNull TextView damageReportIssueDescriptionCaption,
      @NonNull LinearLayout damageReportLayoutAddPhoto,
      @NonNull LinearLayout damageReportLayoutAttachmentList,
      @NonNull FrameLayout damageReportLoadingView, @NonNull ImageView damageReportVehicleImage,
      @NonNull TextView damageReportVehicleLicensePlace, @NonNull TextView damageReportVehicleType,
      @NonNull View damageReportViewLine, @NonNull FrameLayout layoutRoot,
      @NonNull ScrollView scrollViewDamageReport) {
    this.rootView = rootView;
    this.damageReportBtnSubmit = damageReportBtnSubmit;
    this.damageReportButtonImage = damageReportButtonImage;
    this.damageReportButtonNavigateReports = damageReportButtonNavigateReports;
    this.damageReportClickLayer = damageReportClickLayer;
    this.damageReportComment = damageReportComment;
    this.damageReportCommentBackground = damageReportCommentBackground;
    this.damageReportDamageCount = damageReportDamageCount;
    this.damageReportDamageCountNavigateImage = damageReportDamageCountNavigateImage;
    this.damageReportIssueCaption = damageReportIssueCaption;
    this.damageReportIssueDescriptionCaption = damageReportIssueDescriptionCaption;
    this.damageReportLayoutAddPhoto = damageReportLayoutAddPhoto;
    this.damageReportLayoutAttachmentList = damageReportLayoutAttachmentList;
    this.damageReportLoadingView = damageReportLoadingView;
    this.damageReportVehicleImage = damageReportVehicleImage;
    this.damageReportVehicleLicensePlace = damageReportVehicleLicensePlace;
    this.damageReportVehicleType = damageReportVehicleType;
    this.damageReportViewLine = damageReportViewLine;
    this.layoutRoot = layoutRoot;
    this.scrollViewDamageReport = scrollViewDamageReport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDamageReportBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned tree is detached; the caller must attach getRoot() before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDamageReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to parent without
    // adding it. The addView below does the attaching, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_damage_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDamageReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup. A null result breaks out with id naming the view that
    // could not be found, and the remaining lookups never run.
    missingId: {
      // Lookups follow field order, so when several views are absent, only the first in this
      // sequence is reported.
      id = R.id.damageReportBtnSubmit;
      FleetButton damageReportBtnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (damageReportBtnSubmit == null) {
        break missingId;
      }

      id = R.id.damageReportButtonImage;
      ImageView damageReportButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (damageReportButtonImage == null) {
        break missingId;
      }

      id = R.id.damageReportButtonNavigateReports;
      // The generic result is cast to ConstraintLayout on assignment; a view of another class with
      // this ID throws ClassCastException, not the missing-view error.
      ConstraintLayout damageReportButtonNavigateReports = ViewBindings.findChildViewById(rootView, id);
      if (damageReportButtonNavigateReports == null) {
        break missingId;
      }

      id = R.id.damageReportClickLayer;
      LinearLayout damageReportClickLayer = ViewBindings.findChildViewById(rootView, id);
      if (damageReportClickLayer == null) {
        break missingId;
      }

      id = R.id.damageReportComment;
      // Bound as EditText, so callers can read and edit the comment text directly through this
      // field.
      EditText damageReportComment = ViewBindings.findChildViewById(rootView, id);
      if (damageReportComment == null) {
        break missingId;
      }

      id = R.id.damageReportCommentBackground;
      CardView damageReportCommentBackground = ViewBindings.findChildViewById(rootView, id);
      if (damageReportCommentBackground == null) {
        break missingId;
      }

      id = R.id.damageReportDamageCount;
      TextView damageReportDamageCount = ViewBindings.findChildViewById(rootView, id);
      if (damageReportDamageCount == null) {
        break missingId;
      }

      id = R.id.damageReportDamageCountNavigateImage;
      ImageView damageReportDamageCountNavigateImage = ViewBindings.findChildViewById(rootView, id);
      if (damageReportDamageCountNavigateImage == null) {
        break missingId;
      }

      id = R.id.damageReportIssueCaption;
      TextView damageReportIssueCaption = ViewBindings.findChildViewById(rootView, id);
      if (damageReportIssueCaption == null) {
        break missingId;
      }

      id = R.id.damageReportIssueDescriptionCaption;
      TextView damageReportIssueDescriptionCaption = ViewBindings.findChildViewById(rootView, id);
      if (damageReportIssueDescriptionCaption == null) {
        break missingId;
      }

      id = R.id.damageReportLayoutAddPhoto;
      LinearLayout damageReportLayoutAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (damageReportLayoutAddPhoto == null) {
        break missingId;
      }

      id = R.id.damageReportLayoutAttachmentList;
      LinearLayout damageReportLayoutAttachmentList = ViewBindings.findChildViewById(rootView, id);
      if (damageReportLayoutAttachmentList == null) {
        break missingId;
      }

      id = R.id.damageReportLoadingView;
      // Bound as a FrameLayout; any view of another class with this ID fails the cast here.
      FrameLayout damageReportLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (damageReportLoadingView == null) {
        break missingId;
      }

      id = R.id.damageReportVehicleImage;
      ImageView damageReportVehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (damageReportVehicleImage == null) {
        break missingId;
      }

      id = R.id.damageReportVehicleLicensePlace;
      TextView damageReportVehicleLicensePlace = ViewBindings.findChildViewById(rootView, id);
      if (damageReportVehicleLicensePlace == null) {
        break missingId;
      }

      id = R.id.damageReportVehicleType;
      TextView damageReportVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (damageReportVehicleType == null) {
        break missingId;
      }

      id = R.id.damageReportViewLine;
      // Because the target type is View, only a missing ID can fail this step; no class mismatch
      // is possible.
      View damageReportViewLine = ViewBindings.findChildViewById(rootView, id);
      if (damageReportViewLine == null) {
        break missingId;
      }

      // The root view is taken directly, with no ID lookup. It must be a FrameLayout, like the
      // cast passed to the constructor.
      FrameLayout layoutRoot = (FrameLayout) rootView;

      // Runs after the layoutRoot step. This is the eighteenth ID lookup and the last one that can
      // break out.
      id = R.id.scrollViewDamageReport;
      ScrollView scrollViewDamageReport = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewDamageReport == null) {
        break missingId;
      }

      // rootView is passed both as the binding's root and as layoutRoot, so getRoot() ==
      // layoutRoot for every instance.
      return new FragmentDamageReportBinding((FrameLayout) rootView, damageReportBtnSubmit,
          damageReportButtonImage, damageReportButtonNavigateReports, damageReportClickLayer,
          damageReportComment, damageReportCommentBackground, damageReportDamageCount,
          damageReportDamageCountNavigateImage, damageReportIssueCaption,
          damageReportIssueDescriptionCaption, damageReportLayoutAddPhoto,
          damageReportLayoutAttachmentList, damageReportLoadingView, damageReportVehicleImage,
          damageReportVehicleLicensePlace, damageReportVehicleType, damageReportViewLine,
          layoutRoot, scrollViewDamageReport);
    }
    // With a missing damageReportComment, the first four lookups succeed, id holds
    // R.id.damageReportComment, and the message ends in "<package>:id/damageReportComment".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
