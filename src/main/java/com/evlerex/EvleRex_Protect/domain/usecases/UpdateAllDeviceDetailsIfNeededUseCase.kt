package com.evlerex.EvleRex_Protect.domain.usecases

import com.evlerex.EvleRex_Protect.data.repository.AccountRepository

class UpdateAllDeviceDetailsIfNeededUseCase(private val accountRepository: AccountRepository) {
    /**
     * Updates details of all devices if needed
     *
     * @param ignore unused
     */
    suspend fun update(ignore: Any?) {
        // The argument is never read. The repository decides whether any update is needed.
        accountRepository.updateAllDeviceDetailsIfNeeded()
    }
}
