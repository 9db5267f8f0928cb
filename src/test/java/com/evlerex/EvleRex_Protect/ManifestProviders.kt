/*
 * Called by the start tests before an activity is built, so that libraries which set themselves up
 * from manifest providers are ready as they would be on a device.
 */
package com.evlerex.EvleRex_Protect

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import com.google.firebase.FirebaseApp
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.robolectric.Robolectric

/**
 * Android's part at a process start that Robolectric leaves out (its issue 8461): the content
 * providers the manifest declares are created, highest initOrder first, before the first activity.
 * Robolectric keeps FirebaseApp's and ML Kit's instances from test to test; a new process starts
 * with none.
 */
fun startManifestProviders(context: Context) {
    val app = context.applicationContext
    FirebaseApp.clearInstancesForTest()
    // MlKitContext keeps its instance in a static field of its own type. Reflection finds that one
    // field and sets it to null, with a null receiver because the field is static. single throws
    // unless exactly one such field exists.
    MlKitContext::class.java.declaredFields.single { it.type == MlKitContext::class.java }
        .apply { isAccessible = true }.set(null, null)
    // GET_PROVIDERS fills providers from the merged manifest. Each class is loaded by name and set
    // up under the authority it declares.
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority) }
}
