/*
 * No-argument function that calls the owner's navigateToSection with the fixed key "ks".
 */
package payment.ui

class KsSectionLambda(
    val owner: CreditCardFragment
) : Function0<Unit> {
    override fun invoke() = owner.navigateToSection("ks")
}
