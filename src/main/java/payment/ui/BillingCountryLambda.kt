/*
 * Result handler that sets the billing country from the bundle's "countryIso" entry, which
 * CountrySelectionSheet posts.
 */
package payment.ui

import android.os.Bundle

class BillingCountryLambda(
    val owner: CreditCardFragment
) : Function1<Bundle, Unit> {
    override fun invoke(bundle: Bundle) {
        owner.expandableBillingInfo.setCountry(bundle.getString("countryIso"))
    }
}
