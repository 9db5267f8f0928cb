/*
 * Runs in the background to finish a push approval when a notification button is tapped. It reads
 * the button action, links and public key from its input data and parses them into a notification.
 * It then approves only when the action is exactly "accept". It returns success every time, so
 * WorkManager does not retry, even when parsing fails and nothing is sent.
 */
package com.evlerex.EvleRex_Protect.domain

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.log.AppLogger
import app.notification.parse.NotificationParser
import com.google.gson.Gson
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.data.repository.PushNotificationRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class NotificationWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val accountRepository: AccountRepository,
    private val pushNotificationRepository: PushNotificationRepository,
    private val notificationParser: NotificationParser
): CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {

        // Each of these values is null when its key is missing from the input data.
        val notificationButtonAction = inputData.getString("notificationButtonAction")
        val links = inputData.getString("links")
        val publicKey = inputData.getString("publicKey")

        val notification = notificationParser.parseNotification(links, publicKey)

        if (notification != null) {
            // Any other value, including a missing action, falls to the deny branch.
            if (notificationButtonAction == "accept") {
                AppLogger.logInfo("NotificationWorker: Notification auth accept")
                pushNotificationRepository.finishPushApprovalWithoutDetails(true, notification, Gson(), false)
            } else {
                AppLogger.logInfo("NotificationWorker: Notification auth deny")
                pushNotificationRepository.finishPushApprovalWithoutDetails(false, notification, Gson(), false)
            }
        }
        
        return Result.success()
    }
}
