/*
 * Binds a billing address form, held as edit fields keyed by AddressField, to an Address object,
 * and switches the section between a collapsed and an expanded look. bindAddress first writes the
 * address values into the fields through applyCountry and setFieldText. It then attaches text
 * listeners that copy each later edit back into that same Address, so the object changes as the
 * user types. The country code decides whether the zip field is hidden, prefilled and hidden, or
 * shown. Any field missing from the map is skipped without error.
 */
package app.address

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.payment.paymentsdk.R
import com.payment.paymentsdk.creditcard.view.customs.PaytabsEditText
import androidx.core.content.ContextCompat
import countries.CountryValidator
import models.Address
import views.hide
import views.onClick
import views.show

class BillingFormBinder(
    @JvmField val context: Context,
    @JvmField val root: ConstraintLayout,
    @JvmField val header: LinearLayout,
    @JvmField val titleView: TextView,
    @JvmField val arrowView: ImageView,
    @JvmField val editTexts: Map<AddressField, PaytabsEditText>
) {

    fun showCollapsed() {
        root.background =
            ContextCompat.getDrawable(context, R.drawable.bg_expandable)
        header.hide()
        arrowView.setImageResource(R.drawable.ic_payment_sdk_icon_arrow_collapsed)
        titleView.setTextColor(
            ContextCompat.getColor(context, R.color.payment_sdk_button_text_color)
        )
    }

    fun showExpanded() {
        root.background =
            ContextCompat.getDrawable(context, R.drawable.bg_white)
        header.show()
        arrowView.setImageResource(R.drawable.ic_payment_sdk_icon_arrow_expanded)
        titleView.setTextColor(
            ContextCompat.getColor(context, R.color.payment_sdk_secondary_color)
        )
    }

    fun applyCountry(countryCode: String?) {

        // A rejected code changes nothing, neither the zip field nor the country text.
        if (!CountryValidator.isValidCountryCode(countryCode)) return

        // The zip field is hidden for countries without zip codes, or prefilled and hidden where a default exists
        val zipEditField = editTexts[AddressField.ZIP]
        // Branch order matters: a country in the no-zip list is hidden even if it also has a
        // default zip.
        when {
            countryCode in CountryValidator.countriesWithoutZip -> {
                zipEditField?.hide()
            }

            // No default zip means the user must type one, so the field is made visible.
            CountryValidator.defaultZipCodes[countryCode] == null -> {
                zipEditField?.show()
            }

            else -> {
                zipEditField?.editText?.setText(CountryValidator.defaultZipCodes[countryCode])
                zipEditField?.hide()
            }
        }

        // The country text is written only after the zip field has been adjusted.
        setFieldText(countryCode, AddressField.COUNTRY)
    }

    fun setFieldText(text: String?, field: AddressField) {
        // Passes the text through unchanged, so a null value goes straight to setText.
        editTexts[field]?.editText?.setText(text)
    }

    fun addTextListener(field: AddressField, onChange: (String) -> Unit) {
        // Each call adds another watcher, and earlier watchers stay attached to the same field.
        editTexts[field]?.let { text ->
            text.editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs on every change, including programmatic setText calls made after
                    // registration.
                    onChange(s.toString())
                    // Any validation error shown on the field is cleared as soon as its text
                    // changes.
                    text.setError(null)
                }
            })
        }
    }

    fun setOnCountryClick(onCountryClicked: () -> Unit) {
        // Does nothing when the map has no country field.
        val editText = editTexts[AddressField.COUNTRY]?.editText
        if (editText != null) {
            editText.onClick {
                onCountryClicked()
                // Blocks repeated taps for a second
                editText.isEnabled = false
                // The field is enabled again after 1000 ms on the thread that handled the tap.
                Handler().postDelayed(
                    { editText.isEnabled = true },
                    1000
                )
            }
        }
    }

    fun bindAddress(address: Address?) {

        // Applied first so zip visibility and any default zip are settled before the other values
        // are written.
        applyCountry(address?.countryCode)
        setFieldText(address?.city, AddressField.CITY)
        setFieldText(address?.name, AddressField.NAME)
        setFieldText(address?.email, AddressField.EMAIL)
        setFieldText(address?.phone, AddressField.PHONE)
        setFieldText(address?.addressLine, AddressField.ADDRESS)
        setFieldText(address?.state, AddressField.STATE)
        setFieldText(address?.zip, AddressField.ZIP)

        // Registered only after the initial values are set, so filling the form does not write
        // back into the address. With a null address the listeners are still attached but change
        // nothing.
        addTextListener(AddressField.COUNTRY) { address?.countryCode = it }
        addTextListener(AddressField.CITY) { address?.city = it }
        addTextListener(AddressField.NAME) { address?.name = it }
        addTextListener(AddressField.EMAIL) { address?.email = it }
        addTextListener(AddressField.PHONE) { address?.phone = it }
        addTextListener(AddressField.ADDRESS) { address?.addressLine = it }
        addTextListener(AddressField.STATE) { address?.state = it }
        addTextListener(AddressField.ZIP) { address?.zip = it }
    }

}
