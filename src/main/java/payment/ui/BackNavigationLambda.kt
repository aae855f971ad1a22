/*
 * No-argument function that forwards a back press to the owner's hosting activity.
 */
package payment.ui

class BackNavigationLambda(
    val owner: CreditCardFragment
) : Function0<Unit> {
    override fun invoke() {
        owner.requireActivity().onBackPressed()
    }
}
