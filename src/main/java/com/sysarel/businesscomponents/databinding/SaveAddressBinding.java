/*
 * Gives typed access to the address form layout, which is merged into the caller's container. It
 * holds a LinearLayout container, nine FleetEditText fields, a CountryPicker and a FleetButton.
 * inflate adds these views to the given parent and passes the parent to bind. bind finds each view
 * by id beneath the parent, in declaration order, and fails with a NullPointerException naming the
 * first absent id. Because the lookups search the whole subtree, each field is found by its id
 * alone, not by its position inside the container.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.businesscomponents.countrypicker.CountryPicker;
import com.sysarel.customcomponents.button.FleetButton;
import com.sysarel.customcomponents.edittext.FleetEditText;

/**
 * Binds save_address, added straight into the address form: the fields (direct children of their container), the country picker and the save button.
 */
public final class SaveAddressBinding implements ViewBinding {
  /**
   * The container passed to inflate or bind rather than a view of the layout; getRoot returns it.
   */
  @NonNull
  private final View rootView;

  /**
   * Checked first, so if the container is missing, the error names the container rather than one
   * of the fields inside it.
   */
  @NonNull
  public final LinearLayout paymentProfileSaveAddressEditTextContainer;

  /**
   * Each of the nine text fields is its own final reference, and bind checks each one, so none is
   * null on a binding that bind returned.
   */
  @NonNull
  public final FleetEditText paymentProfileSaveAddressProfileName;

  @NonNull
  public final FleetEditText paymentProfileSaveAddressCompanyName;

  @NonNull
  public final FleetEditText paymentProfileSaveAddressCompanyTaxId;

  @NonNull
  public final FleetEditText paymentProfileSaveAddressFirstName;

  @NonNull
  public final FleetEditText paymentProfileSaveAddressLastName;

  @NonNull
  public final FleetEditText paymentProfileSaveAddressStreet;

  @NonNull
  public final FleetEditText paymentProfileSaveAddressStreetNumber;

  @NonNull
  public final FleetEditText paymentProfileSaveAddressPostcode;

  @NonNull
  public final FleetEditText paymentProfileSaveAddressCity;

  /**
   * A view class from this module's country picker package; it is looked up like the edit fields
   * and has to be a CountryPicker to pass the cast.
   */
  @NonNull
  public final CountryPicker paymentProfileSaveAddressCountry;

  @NonNull
  public final FleetButton paymentProfileSaveAddressButtonSave;

  private SaveAddressBinding(@NonNull View rootView,
      @NonNull LinearLayout paymentProfileSaveAddressEditTextContainer,
      @NonNull FleetEditText paymentProfileSaveAddressProfileName,
      @NonNull FleetEditText paymentProfileSaveAddressCompanyName,
      @NonNull FleetEditText paymentProfileSaveAddressCompanyTaxId,
      @NonNull FleetEditText paymentProfileSaveAddressFirstName,
      @NonNull FleetEditText paymentProfileSaveAddressLastName,
      @NonNull FleetEditText paymentProfileSaveAddressStreet,
      @NonNull FleetEditText paymentProfileSaveAddressStreetNumber,
      @NonNull FleetEditText paymentProfileSaveAddressPostcode,
      @NonNull FleetEditText paymentProfileSaveAddressCity,
      @NonNull CountryPicker paymentProfileSaveAddressCountry,
      @NonNull FleetButton paymentProfileSaveAddressButtonSave) {
    this.rootView = rootView;
    this.paymentProfileSaveAddressEditTextContainer = paymentProfileSaveAddressEditTextContainer;
    this.paymentProfileSaveAddressProfileName = paymentProfileSaveAddressProfileName;
    this.paymentProfileSaveAddressCompanyName = paymentProfileSaveAddressCompanyName;
    this.paymentProfileSaveAddressCompanyTaxId = paymentProfileSaveAddressCompanyTaxId;
    this.paymentProfileSaveAddressFirstName = paymentProfileSaveAddressFirstName;
    this.paymentProfileSaveAddressLastName = paymentProfileSaveAddressLastName;
    this.paymentProfileSaveAddressStreet = paymentProfileSaveAddressStreet;
    this.paymentProfileSaveAddressStreetNumber = paymentProfileSaveAddressStreetNumber;
    this.paymentProfileSaveAddressPostcode = paymentProfileSaveAddressPostcode;
    this.paymentProfileSaveAddressCity = paymentProfileSaveAddressCity;
    this.paymentProfileSaveAddressCountry = paymentProfileSaveAddressCountry;
    this.paymentProfileSaveAddressButtonSave = paymentProfileSaveAddressButtonSave;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views are added straight into [parent], which becomes the root.
   */
  @NonNull
  public static SaveAddressBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches because a parent is given, so the form's views are appended to the parent's
    // existing children.
    inflater.inflate(R.layout.save_address, parent);
    // The parent is the root that bind searches, so a view with a matching id among earlier
    // children would be bound ahead of the form's own view.
    return bind(parent);
  }

  @NonNull
  public static SaveAddressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.paymentProfileSaveAddressEditTextContainer;
      LinearLayout paymentProfileSaveAddressEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressEditTextContainer == null) {
        break missingId;
      }

      // For example, if only the postcode field is missing, the eight checks before it pass and
      // the block is left at paymentProfileSaveAddressPostcode, which the message then names.
      id = R.id.paymentProfileSaveAddressProfileName;
      FleetEditText paymentProfileSaveAddressProfileName = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressProfileName == null) {
        break missingId;
      }

      id = R.id.paymentProfileSaveAddressCompanyName;
      FleetEditText paymentProfileSaveAddressCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressCompanyName == null) {
        break missingId;
      }

      id = R.id.paymentProfileSaveAddressCompanyTaxId;
      FleetEditText paymentProfileSaveAddressCompanyTaxId = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressCompanyTaxId == null) {
        break missingId;
      }

      id = R.id.paymentProfileSaveAddressFirstName;
      FleetEditText paymentProfileSaveAddressFirstName = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressFirstName == null) {
        break missingId;
      }

      id = R.id.paymentProfileSaveAddressLastName;
      FleetEditText paymentProfileSaveAddressLastName = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressLastName == null) {
        break missingId;
      }

      id = R.id.paymentProfileSaveAddressStreet;
      FleetEditText paymentProfileSaveAddressStreet = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressStreet == null) {
        break missingId;
      }

      id = R.id.paymentProfileSaveAddressStreetNumber;
      FleetEditText paymentProfileSaveAddressStreetNumber = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressStreetNumber == null) {
        break missingId;
      }

      id = R.id.paymentProfileSaveAddressPostcode;
      FleetEditText paymentProfileSaveAddressPostcode = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressPostcode == null) {
        break missingId;
      }

      id = R.id.paymentProfileSaveAddressCity;
      FleetEditText paymentProfileSaveAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressCity == null) {
        break missingId;
      }

      id = R.id.paymentProfileSaveAddressCountry;
      // A view with this id that is not a CountryPicker fails here with a ClassCastException,
      // since the generic lookup casts to the local's type.
      CountryPicker paymentProfileSaveAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressCountry == null) {
        break missingId;
      }

      id = R.id.paymentProfileSaveAddressButtonSave;
      FleetButton paymentProfileSaveAddressButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (paymentProfileSaveAddressButtonSave == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null.
      return new SaveAddressBinding(rootView, paymentProfileSaveAddressEditTextContainer, paymentProfileSaveAddressProfileName, paymentProfileSaveAddressCompanyName, paymentProfileSaveAddressCompanyTaxId, paymentProfileSaveAddressFirstName, paymentProfileSaveAddressLastName, paymentProfileSaveAddressStreet, paymentProfileSaveAddressStreetNumber, paymentProfileSaveAddressPostcode, paymentProfileSaveAddressCity, paymentProfileSaveAddressCountry, paymentProfileSaveAddressButtonSave);
    }
    // Resolves the id from the failed check into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
