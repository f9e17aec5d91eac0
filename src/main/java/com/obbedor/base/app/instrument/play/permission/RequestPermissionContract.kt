/*
 * Adapts the permission dialog activity to the Activity Result API. A list of permission items
 * goes out as the launch intent. The result intent's parallel arrays of names and grant flags come
 * back as a name-to-granted map. A non-OK result, a null intent or either array missing gives an
 * empty map.
 */
package com.obbedor.base.app.instrument.play.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import app.imagesave.PermissionItem

class RequestPermissionContract:ActivityResultContract<ArrayList<PermissionItem?>, Map<String, Boolean>>(){

    override fun createIntent(context: Context, input: java.util.ArrayList<PermissionItem?>): Intent {
        return RequestPermissionDialogActivity.createIntent(context,input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {

        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()

        val permissions =
            intent.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS)
        // The dialog activity stores a boxed Array<Boolean>, not a primitive boolean array, so it
        // is cast that way; any other type makes the safe cast yield null.
        val grantResults = (intent.extras?.get(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS) as? Array<Boolean>)?.toBooleanArray()

        return if (grantResults == null || permissions == null) {
            emptyMap()
        } else {
            // zip stops at the shorter of the two lists, and toMap keeps the last flag if a name
            // repeats.
            permissions.filterNotNull()
                .zip(grantResults.toList())
                .toMap()
        }
    }
}
