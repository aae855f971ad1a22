/*
 * No-argument function that asks the owner to refresh its card.
 */
package payment.ui

class RefreshLambda(val owner: CreditCardFragment) : Function0<Unit> {
    override fun invoke() {
        owner.refreshCard()
    }
}
