package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.customcomponents.R;

/**
 * Binding for multiple_choice, a layout merged into the MultipleChoice that inflates it.
 */
public final class MultipleChoiceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NumberPicker multipleChoiceAnswerPicker;

  @NonNull
  public final TextView multipleChoiceQuestion;

  private MultipleChoiceBinding(@NonNull View rootView,
      @NonNull NumberPicker multipleChoiceAnswerPicker, @NonNull TextView multipleChoiceQuestion) {
    this.rootView = rootView;
    this.multipleChoiceAnswerPicker = multipleChoiceAnswerPicker;
    this.multipleChoiceQuestion = multipleChoiceQuestion;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, which a merge layout needs; a null
    // root or no attaching makes inflate throw InflateException.
    inflater.inflate(R.layout.multiple_choice, parent);
    // The views now sit directly under parent, which becomes the root of the binding.
    return bind(parent);
  }

  @NonNull
  public static MultipleChoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // Lookups search the children of rootView in order, so a view with the same id already under
      // parent can be bound instead.
      id = R.id.multipleChoiceAnswerPicker;
      NumberPicker multipleChoiceAnswerPicker = ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceAnswerPicker == null) {
        break missingId;
      }

      id = R.id.multipleChoiceQuestion;
      TextView multipleChoiceQuestion = ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceQuestion == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, since any ViewGroup can host the merged views.
      return new MultipleChoiceBinding(rootView, multipleChoiceAnswerPicker,
          multipleChoiceQuestion);
    }
    // Reached only when a lookup returned null; id still holds that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
