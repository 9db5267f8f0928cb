package com.evlerex.go.domain.usecases

import app.action.DurtRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetDurtEnabledUseCase(private val durtRepository: DurtRepository) {
    /**
     * params is ignored. Every collector of the returned flow gets the same single value.
     */
    suspend operator fun invoke(params: Any?): Flow<Boolean> {
        // Read once when invoked; the flow emits this captured value
        val enabled = durtRepository.isDurtEnabled()
        return flow {
            emit(enabled)
        }
    }
}
