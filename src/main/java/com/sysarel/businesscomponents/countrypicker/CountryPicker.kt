package com.sysarel.businesscomponents.countrypicker

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.CountryPickerBinding
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerConstraintView

class CountryPicker : LifecycleOwnerConstraintView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.FleetCountryPicker, 0, 0)
        label = array.getString(R.styleable.FleetCountryPicker_label)
            ?: context.getString(R.string.fleet_country_picker_default_label)
        optionalLabel = array.getString(R.styleable.FleetCountryPicker_optionalLabel)
            ?: context.getString(R.string.fleet_country_picker_default_optional_label)
    }

    /**
     * The view model is scoped to the hosting activity, so every picker in the same activity
     * shares one country list. The host must be a ComponentActivity or this cast throws.
     */
    private val viewModel: CountryPickerViewModel by (getActivity() as ComponentActivity).viewModels()
    private val binding: CountryPickerBinding =
            CountryPickerBinding.bind(inflate(context, R.layout.country_picker, this))
    val editText by lazy {
        binding.fleetAutoCompleteTextView
    }
    var onCountrySelected: (countryCode: CountryIso?) -> Unit = {}
    var onOpenDropDown: () -> Unit = {}
    var selectedCountry: CountryIso? = null
        set(value) {
            field = value
            editText.setText(selectedCountry.toString(), false)
        }
    var label = ""
        set(value) {
            binding.textViewLabel.text = value
            field = value
        }
    var optionalLabel = ""
        set(value) {
            binding.textViewOptional.text = value
            field = value
        }
    var defaultCountryOnInit = true

    init {
        // The view model posts the list asynchronously, so this callback runs later. The value of
        // defaultCountryOnInit is read here, after construction, so setting it right after
        // creating the view still takes effect.
        viewModel.countryLiveData.observe(this) {
            val adapter = ArrayAdapter(
                context,
                android.R.layout.simple_list_item_1,
                it
            )
            editText.setAdapter(adapter)
            if (defaultCountryOnInit) {
                // Preselects the device locale's country only when that code appears in the ISO
                // list, and then also reports it to onCountrySelected.
                val countryIso = it.find { iso -> iso.iso == viewModel.defaultCountryIso().iso }
                countryIso?.let { country ->
                    selectedCountry = country
                    onCountrySelected.invoke(selectedCountry)
                }
            }
        }

        editText.validator = object : AutoCompleteTextView.Validator {
            override fun isValid(text: CharSequence?): Boolean {
                val countries = viewModel.countryLiveData.value
                // Text is matched against toString(), so the display format of CountryIso is what
                // makes a typed entry valid.
                val country = countries?.find { countryIso -> countryIso.toString() == text.toString() }
                if (country == null) {
                    selectedCountry = null
                }
                return country != null
            }

            // Text that does not match a country is cleared.
            override fun fixText(invalidText: CharSequence?) = ""
        }

        editText.setOnClickListener {
            editText.showDropDown()
            onOpenDropDown.invoke()
        }

        editText.setOnItemClickListener { adapterView, _, position, _ ->
            selectedCountry = adapterView.getItemAtPosition(position) as? CountryIso
            onCountrySelected.invoke(selectedCountry)
        }

        // Fetches only after the observer and validator are in place, so the first list is applied
        // to the adapter.
        viewModel.fetchAllCountries()
    }
}
