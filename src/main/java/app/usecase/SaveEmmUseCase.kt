/*
 * Saves the EMM organization and system ids, either of which may be null, and marks the app as
 * managed only when both ids are present.
 */
package app.usecase

import android.app.Activity
import app.action.DurtRepository
import app.log.AppLogger

class SaveEmmUseCase(private val durtRepository: DurtRepository, private val getEMMUseCase: GetEmmUseCase) {
    fun save(activity: Activity) {
        AppLogger.logInfo("SaveEMMUseCase: Saving values")
        val emmValues = getEMMUseCase.getEmmValues(activity)
        // set emm values
        val orgId = emmValues.orgId
        val systemId = emmValues.systemId
        val enabled = orgId != null && systemId != null
        durtRepository.setOrganizationId(orgId)
        durtRepository.setSystemId(systemId)
        durtRepository.setAppManaged(enabled)
    }
}
