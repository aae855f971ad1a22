/*
 * Bottom sheet that lists the country names of every available locale and reports the chosen
 * country to the parent fragment manager. CountryAdapter passes the picked name to
 * onCountrySelected, which searches the locales again to turn the name back into an ISO code. The
 * code is posted under the "countryIso" entry, the one BillingCountryLambda and
 * ShippingCountryLambda read.
 */
package payment.ui

import adapter.CountryAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import quateren.opencart.doduae.R
import selection.ResultCallback
import java.util.Locale

class CountrySelectionSheet : BottomSheetDialogFragment(), ResultCallback<String> {

    override fun onCountrySelected(value: String) {
        val resultKey = listenKey
        // The first locale whose display name equals the value supplies the code; if none matches,
        // the bundle carries a null code.
        val countryCode = Locale.getAvailableLocales().find { it.displayCountry == value }?.country
        // Without a key nothing is posted, but the sheet still dismisses.
        if (resultKey != null) {
            Bundle().apply {
                putString("countryIso", countryCode)
            }.let { parentFragmentManager.setFragmentResult(resultKey, it) }
        }
        dismiss()
    }

    /**
     * Read once, on first use, from the "keyToListen" argument; it is null when there are no
     * arguments.
     */
    private val listenKey: String? by lazy {
        arguments?.getString("keyToListen")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_list_single_selection, container, false)
            .also {
                // Names come one per locale, so a country shared by several locales repeats;
                // locales without a country give empty names and are dropped.
                it.findViewById<RecyclerView>(R.id.payment_sdk_recyclerView)!!
                    .adapter = CountryAdapter(
                    countryList = Locale.getAvailableLocales()
                        .map { it.displayCountry }
                        .filter { it.isNotEmpty() },
                    callback = this
                )
                it.findViewById<View>(R.id.payment_sdk_iv_close)!!.setOnClickListener {
                    dismiss()
                }
            }
    }

    override fun getTheme(): Int {
        return R.style.BaseBottomSheetDialog
    }
}
