/*
 * Sets the Durt-enabled flag from an untyped argument array that may be null. Example: [true, "x",
 * false] stores false.
 */
package app.usecase

import app.action.DurtRepository

class SetDurtEnabledUseCase(
    private val durtRepository: DurtRepository
) {
    suspend operator fun invoke(args: Array<Any?>?) {
        // The last Boolean in args wins; null args or no Boolean leaves the flag untouched.
        val arg = args?.findLast { it is Boolean } as? Boolean
        arg?.let { durtRepository.setDurtEnabled(it) }
    }
}
