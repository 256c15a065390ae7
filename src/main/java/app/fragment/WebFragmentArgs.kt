/*
 * Carries the web screen's four navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys url, destination, promoCode and template. Each writer matches a
 * reader key for key, so toBundle pairs with fromBundle and toSavedStateHandle with
 * fromSavedStateHandle. url, promoCode and template are required keys whose values may be null,
 * while destination is optional and falls back to Destination.NONE.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import app.fragment.WebFragment.Destination
import com.sysarel.fleetapi.model.Template
import java.io.Serializable

/**
 * destination is the only property with a default, and it matches the fallback used by both
 * readers.
 */
data class WebFragmentArgs(
  val url: String?,
  val promoCode: String?,
  val template: Template? ,
  val destination: Destination = Destination.NONE
) : NavArgs {
  /**
   * Builds a new Bundle on each call; if the template type check throws, url, destination and
   * promoCode have already been put into this Bundle, and it is dropped.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("url", this.url)
    // Parcelable is tested before Serializable, so a type implementing both is stored as
    // Parcelable; an enum type fails the first test and takes the Serializable branch, since every
    // Java enum is Serializable.
    if (Parcelable::class.java.isAssignableFrom(Destination::class.java)) {
      result.putParcelable("destination", this.destination as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Destination::class.java)) {
      result.putSerializable("destination", this.destination as Serializable?)
    }
    result.putString("promoCode", this.promoCode)
    // template has a third branch that throws, so a Template type that is neither Parcelable nor
    // Serializable makes every call fail; a null template is still stored, because the cast to a
    // nullable type accepts null.
    if (Parcelable::class.java.isAssignableFrom(Template::class.java)) {
      result.putParcelable("template", this.template as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Template::class.java)) {
      result.putSerializable("template", this.template as Serializable?)
    } else {
      throw UnsupportedOperationException(Template::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Uses the same keys and type tests as toBundle, but stores each value with set so that
   * fromSavedStateHandle can read it.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("url", this.url)
    if (Parcelable::class.java.isAssignableFrom(Destination::class.java)) {
      result.set("destination", this.destination as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Destination::class.java)) {
      result.set("destination", this.destination as Serializable?)
    }
    result.set("promoCode", this.promoCode)
    if (Parcelable::class.java.isAssignableFrom(Template::class.java)) {
      result.set("template", this.template as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Template::class.java)) {
      result.set("template", this.template as Serializable?)
    } else {
      throw UnsupportedOperationException(Template::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebFragmentArgs {
      // Set before any get so that Parcelable or Serializable values of app classes can be
      // unmarshalled with the app's class loader.
      bundle.classLoader = WebFragmentArgs::class.java.classLoader
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      val __destination : Destination?
      if (bundle.containsKey("destination")) {
        if (Parcelable::class.java.isAssignableFrom(Destination::class.java) ||
            Serializable::class.java.isAssignableFrom(Destination::class.java)) {
          // The stored value is cast directly to Destination?, so a value of another type under
          // this key throws ClassCastException.
          __destination = bundle.get("destination") as Destination?
        } else {
          throw UnsupportedOperationException(Destination::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Example: a Bundle without a destination key gives Destination.NONE, but one whose
        // destination key maps to null throws here.
        if (__destination == null) {
          throw IllegalArgumentException("Argument \"destination\" is marked as non-null but was passed a null value.")
        }
      } else {
        __destination = Destination.NONE
      }
      val __promoCode : String?
      if (bundle.containsKey("promoCode")) {
        __promoCode = bundle.getString("promoCode")
      } else {
        throw IllegalArgumentException("Required argument \"promoCode\" is missing and does not have an android:defaultValue")
      }
      val __template : Template?
      if (bundle.containsKey("template")) {
        if (Parcelable::class.java.isAssignableFrom(Template::class.java) ||
            Serializable::class.java.isAssignableFrom(Template::class.java)) {
          // Unlike destination, a null template is accepted and passed on to the constructor.
          __template = bundle.get("template") as Template?
        } else {
          throw UnsupportedOperationException(Template::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"template\" is missing and does not have an android:defaultValue")
      }
      // The constructor takes url, promoCode, template, destination, which is not the order in
      // which the keys are read.
      return WebFragmentArgs(__url, __promoCode, __template, __destination)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebFragmentArgs {
      // Follows fromBundle key for key and fails in the same cases, reading each value with the
      // handle's generic get typed by the local declaration.
      val __url : String?
      if (savedStateHandle.contains("url")) {
        __url = savedStateHandle["url"]
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      val __destination : Destination?
      if (savedStateHandle.contains("destination")) {
        if (Parcelable::class.java.isAssignableFrom(Destination::class.java) ||
            Serializable::class.java.isAssignableFrom(Destination::class.java)) {
          __destination = savedStateHandle["destination"]
        } else {
          throw UnsupportedOperationException(Destination::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__destination == null) {
          throw IllegalArgumentException("Argument \"destination\" is marked as non-null but was passed a null value")
        }
      } else {
        __destination = Destination.NONE
      }
      val __promoCode : String?
      if (savedStateHandle.contains("promoCode")) {
        __promoCode = savedStateHandle["promoCode"]
      } else {
        throw IllegalArgumentException("Required argument \"promoCode\" is missing and does not have an android:defaultValue")
      }
      val __template : Template?
      if (savedStateHandle.contains("template")) {
        if (Parcelable::class.java.isAssignableFrom(Template::class.java) ||
            Serializable::class.java.isAssignableFrom(Template::class.java)) {
          __template = savedStateHandle["template"]
        } else {
          throw UnsupportedOperationException(Template::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"template\" is missing and does not have an android:defaultValue")
      }
      return WebFragmentArgs(__url, __promoCode, __template, __destination)
    }
  }
}
