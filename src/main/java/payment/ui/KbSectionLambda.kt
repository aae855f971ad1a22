/*
 * No-argument function that calls the owner's navigateToSection with the fixed key "kb".
 */
package payment.ui

class KbSectionLambda(
    val owner: CreditCardFragment
) : Function0<Unit> {
    override fun invoke() = owner.navigateToSection("kb")
}
