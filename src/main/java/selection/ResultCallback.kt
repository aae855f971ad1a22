package selection

/** Receives the value picked in a single-selection list. */
interface ResultCallback<T> {
    fun onCountrySelected(value: T)
}
