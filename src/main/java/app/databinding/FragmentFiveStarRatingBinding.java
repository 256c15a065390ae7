/*
 * Binds the fragment_five_star_rating layout to typed fields. Under a FrameLayout root it holds
 * five ImageView rating buttons numbered one to five and a TextView skip button. inflate builds
 * the tree and hands it to bind. bind looks up the six children in numeric order and then the skip
 * button. It throws, naming the first ID it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragmentFiveStarRatingBinding implements ViewBinding {
  /**
   * The FrameLayout root returned by getRoot; all six public fields lie beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The five rating fields map in sequence to the IDs five_star_rating_button_rating_1 through _5.
   */
  @NonNull
  public final ImageView fiveStarRatingButtonRating1;

  @NonNull
  public final ImageView fiveStarRatingButtonRating2;

  @NonNull
  public final ImageView fiveStarRatingButtonRating3;

  @NonNull
  public final ImageView fiveStarRatingButtonRating4;

  @NonNull
  public final ImageView fiveStarRatingButtonRating5;

  @NonNull
  public final TextView fiveStarRatingButtonSkip;

  /**
   * Parameters run ratings one to five, then skip. bind passes them in this order, so swapping two
   * would silently bind the wrong star to a field.
   */
  private FragmentFiveStarRatingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView fiveStarRatingButtonRating1,
      @NonNull ImageView fiveStarRatingButtonRating2,
      @NonNull ImageView fiveStarRatingButtonRating3,
      @NonNull ImageView fiveStarRatingButtonRating4,
      @NonNull ImageView fiveStarRatingButtonRating5, @NonNull TextView fiveStarRatingButtonSkip) {
    this.rootView = rootView;
    this.fiveStarRatingButtonRating1 = fiveStarRatingButtonRating1;
    this.fiveStarRatingButtonRating2 = fiveStarRatingButtonRating2;
    this.fiveStarRatingButtonRating3 = fiveStarRatingButtonRating3;
    this.fiveStarRatingButtonRating4 = fiveStarRatingButtonRating4;
    this.fiveStarRatingButtonRating5 = fiveStarRatingButtonRating5;
    this.fiveStarRatingButtonSkip = fiveStarRatingButtonSkip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiveStarRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiveStarRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the FrameLayout root. Passing parent still
    // yields layout params that suit it. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_five_star_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiveStarRatingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id first. Trace with the third star absent: ratings 1 and 2 are found, id
    // becomes five_star_rating_button_rating_3, the lookup returns null, the block is left, and
    // ratings 4, 5 and skip are never searched.
    missingId: {
      id = R.id.five_star_rating_button_rating_1;
      // The lookup result is cast to ImageView; a view of another class with this ID throws
      // ClassCastException, not the missing-view error.
      ImageView fiveStarRatingButtonRating1 = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarRatingButtonRating1 == null) {
        break missingId;
      }

      id = R.id.five_star_rating_button_rating_2;
      ImageView fiveStarRatingButtonRating2 = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarRatingButtonRating2 == null) {
        break missingId;
      }

      id = R.id.five_star_rating_button_rating_3;
      ImageView fiveStarRatingButtonRating3 = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarRatingButtonRating3 == null) {
        break missingId;
      }

      id = R.id.five_star_rating_button_rating_4;
      ImageView fiveStarRatingButtonRating4 = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarRatingButtonRating4 == null) {
        break missingId;
      }

      id = R.id.five_star_rating_button_rating_5;
      ImageView fiveStarRatingButtonRating5 = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarRatingButtonRating5 == null) {
        break missingId;
      }

      id = R.id.five_star_rating_button_skip;
      // The skip control is bound as a TextView, unlike the five rating ImageViews.
      TextView fiveStarRatingButtonSkip = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarRatingButtonSkip == null) {
        break missingId;
      }

      // Needs a FrameLayout root, or the cast throws ClassCastException.
      return new FragmentFiveStarRatingBinding((FrameLayout) rootView, fiveStarRatingButtonRating1,
          fiveStarRatingButtonRating2, fiveStarRatingButtonRating3, fiveStarRatingButtonRating4,
          fiveStarRatingButtonRating5, fiveStarRatingButtonSkip);
    }
    // Continuing the trace, getResourceName gives "<package>:id/five_star_rating_button_rating_3",
    // and the message becomes "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
