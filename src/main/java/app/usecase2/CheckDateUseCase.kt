/*
 * Delegates to the expiry checker and returns its nullable result unchanged.
 */
package app.usecase2

import app.support.DateExpiryChecker

class CheckDateUseCase (
    private val dateUtils: DateExpiryChecker
) {
    operator fun invoke(params: String): Boolean? {
        return dateUtils.isExpired(params)
    }
}
