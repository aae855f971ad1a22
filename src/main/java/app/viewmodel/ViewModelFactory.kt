/*
 * Supplies BillingViewModel instances built from shared Dependencies to ViewModelProvider. Any
 * requested class that BillingViewModel cannot be assigned to throws.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import billing.BillingViewModel
import builders.Dependencies

class ViewModelFactory(@JvmField val dependencies: Dependencies) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BillingViewModel::class.java)) {
            return BillingViewModel(dependencies) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
