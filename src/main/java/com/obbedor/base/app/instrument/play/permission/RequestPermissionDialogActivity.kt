/*
 * Works through a queue of permission items one at a time behind a layout that starts hidden. It
 * then returns all collected results in the same extras RequestMultiplePermissions uses.
 * processNextPermission drives the loop: a permission already held is recorded and skipped. For
 * any other item it shows the title and reason and launches the system request, whose callback
 * merges the results and calls processNextPermission again. A delayed Handler message reveals the
 * layout only after 300 ms. Each step and onDestroy cancel that message, so a fast system answer
 * never shows it.
 */
package com.obbedor.base.app.instrument.play.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.RequestPermissionBinding
import app.imagesave.PermissionItem
import app.resources.AnimResources

class RequestPermissionDialogActivity : AppCompatActivity() {

    companion object {

        /**
         * Puts the items in a parcelable list extra under PERMISSION_KEY, the key
         * pendingPermissions reads back.
         */
        fun createIntent(context: Context, permission: java.util.ArrayList<PermissionItem?>): Intent {
            val intent=Intent(context, RequestPermissionDialogActivity::class.java)
            intent.putParcelableArrayListExtra("PERMISSION_KEY",permission)
            return intent
        }

        private const val HIDDEN_VISIBILITY=View.GONE
    }

    private val binding by lazy { RequestPermissionBinding.inflate(this.layoutInflater) }
    /**
     * Mutable copy of the launch items, consumed from the front by processNextPermission; it is
     * empty when the extra is absent.
     */
    private val pendingPermissions by lazy { mutableListOf<PermissionItem>().apply { intent.getParcelableArrayListExtra<PermissionItem>("PERMISSION_KEY")?.let { params -> addAll(params) } } }
    /**
     * Collects permission name to granted flag across all steps; a later result for the same name
     * overwrites the earlier one.
     */
    private val grantedResults = mutableMapOf<String, Boolean>()


    /**
     * Registered in a property initializer so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
    {results->

        grantedResults.putAll(results)
        processNextPermission()
    }


    /**
     * Any message reveals the layout; messages are sent only with a delay from
     * processNextPermission.
     */
    private val handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            binding.root.visibility = View.VISIBLE
            return true
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.visibility = HIDDEN_VISIBILITY

        // With nothing to ask, the activity finishes at once with RESULT_OK and no data, which the
        // contract turns into an empty map.
        if (pendingPermissions.isEmpty()) {
            setResult(Activity.RESULT_OK)
            finish()
            overridePendingTransition(AnimResources.without_anim_out, AnimResources.without_anim_out)
            return
        }

        processNextPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }


    private fun processNextPermission() {

        handler.removeCallbacksAndMessages(null)
        binding.root.visibility= HIDDEN_VISIBILITY
        binding.tvReason.text=""
        binding.tvTitle.text=""
        if (pendingPermissions.isNotEmpty()) {
            val permission = pendingPermissions.removeAt(0)

            // A permission that is already granted is recorded as true, and the next item is
            // handled at once without showing any UI.
            if (permission.permission()?.let { checkSelfPermission(it) } == PackageManager.PERMISSION_GRANTED) {
                permission.permission()?.let { grantedResults.put(it, true) }
                processNextPermission()
            } else {


                handler.removeCallbacksAndMessages(null)
                // The layout is revealed only if the request is still open after 300 ms; the
                // callback's next step cancels this message first.
                handler.sendEmptyMessageDelayed(-1, 300)

                binding.tvReason.setText(permission.reason())
                binding.tvTitle.setText(permission.title())
                // The text area appears only when the item has a non-empty title or reason.
                binding.llContent.visibility=if(!permission.title().isNullOrEmpty()||!permission.reason().isNullOrEmpty())View.VISIBLE else HIDDEN_VISIBILITY

                permission.permission()?.let { arrayOf(it) }?.let { permissionLauncher.launch(it) }
            }
        } else {
            val result = Intent()
            // Keys and values come from the same insertion-ordered map, so the two arrays stay
            // index-aligned for the contract's zip.
            val permissions = grantedResults.keys.toTypedArray()
            val resultValues = grantedResults.values.toTypedArray()

            result.putExtra(
                ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS,
                permissions
            )
            result.putExtra(
                ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS,
                resultValues
            )
            setResult(Activity.RESULT_OK, result)
            finish()
            // Closes without an exit animation so the caller's screen does not visibly change.
            overridePendingTransition(AnimResources.without_anim_out, AnimResources.without_anim_out)
        }
    }
}
