/*
 * Result handler that sets the shipping country from the bundle's "countryIso" entry.
 */
package payment.ui

import android.os.Bundle

class ShippingCountryLambda(
    val owner: CreditCardFragment
) : Function1<Bundle, Unit> {
    override fun invoke(bundle: Bundle) = owner.expandableShippingInfo.setCountry(bundle.getString("countryIso"))
}
