/*
 * Handles a notification action without drawing any UI of its own. It cancels the notification
 * named by the intent, then forwards the links, public key and button action. When the phone is
 * locked they go to MainActivity, and when it is unlocked they go to a queued NotificationWorker
 * job. The activity finishes at once in both cases.
 */
package com.evlerex.EvleRex_Protect.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.lock.LockStateChecker
import app.ui.NotificationHelper
import com.evlerex.EvleRex_Protect.domain.NotificationWorker

class SilentActivity : Activity() {

    private fun enqueueNotificationWork(context: Context, inputData: Data) {
        val oneTimeWorkRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
            .setInputData(inputData)
            .build()
        WorkManager.getInstance(context).enqueue(oneTimeWorkRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing notification_id falls back to 0, which is passed to cancelNotification as is.
        val notificationId = intent.getIntExtra("notification_id", 0)
        NotificationHelper.cancelNotification(notificationId, this)
        val isPhoneLocked = LockStateChecker.isPhoneLocked(this)

        val links = intent.getStringExtra("links")
        val publicKey = intent.getStringExtra("publicKey")
        val notificationButtonAction = intent.getStringExtra("notificationButtonAction")

        if (isPhoneLocked) {
            val loginIntent = Intent(this, MainActivity::class.java).apply {
                // Links travel here under the key _links, unlike the links key used for the worker
                // input; isFromSilentActivity marks where this intent came from.
                putExtra("_links", links)
                putExtra("publicKey", publicKey)
                putExtra("notificationButtonAction", notificationButtonAction)
                putExtra("isFromSilentActivity", true)
            }
            startActivity(loginIntent)
        } else {
            val inputData = Data.Builder()
                .putString("links", links)
                .putString("publicKey", publicKey)
                .putString("notificationButtonAction", notificationButtonAction)
                .build()
            enqueueNotificationWork(this, inputData)
        }

        // Finishing in both branches keeps this activity off the back stack once the hand-off has
        // started.
        finish()
    }
}
