/*
 * Background WorkManager job that applies app link policies by running SetAppLinkPoliciesUseCase
 * with the app context, then reports success.
 */
package com.evlerex.core_android.emm

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.applinks.SetAppLinkPoliciesUseCase
import app.log.AppLogger

class RestrictionsManagerWorker(
    private val appContext: Context,
    private val workerParameters: WorkerParameters
) : Worker(appContext, workerParameters) {
    override fun doWork(): Result {
        AppLogger.logInfo("RestrictionsManagerWorker: Running App Link restrictions worker")
        SetAppLinkPoliciesUseCase(appContext).updatePolicies()
        // Success is returned once updatePolicies comes back, so such runs are never marked for
        // retry.
        return Result.success()
    }
}
