/*
 * Applies a privacy-screen setting taken from an untyped argument array. The last Boolean and the
 * last Context found are kept, and other types are ignored. The repository is called only when
 * both a Boolean and a Context were found; otherwise nothing happens.
 */
package app.usecase2

import android.content.Context
import repository.PrivacyRepository

class UpdatePrivacySettingUseCase (
    private val settingsPrivacyRepository: PrivacyRepository
) {
    suspend operator fun invoke(args: Array<Any>) {
        var showPrivacyScreen: Boolean? = null
        var context: Context? = null

        if (args.isNotEmpty()) {
            for (arg in args) {
                when (arg) {
                    is Boolean -> showPrivacyScreen = arg
                    is Context -> context = arg
                }
            }
        }

        context?.let { ctx ->
            showPrivacyScreen?.let {
                settingsPrivacyRepository.setPrivacyEnabled(
                    ctx, it)
            }
        }
    }
}
