/*
 * Hosts the nav_play navigation graph for the instrument play screens. start records the chosen
 * instrument in a static field and launches with InstrumentMainFragmentArgs as extras. Those
 * extras are copied into the saved state and rebuilt into a fresh intent on recreation. A new
 * intent navigates back to fragment_main with its extras.
 */
package com.obbedor.base.app.instrument.play

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.instrument.play.main.InstrumentMainFragmentArgs
import app.ui.binding.TunerBinding
import logging.Logger
import app.resources.MenuIds
import app.resources.ViewIds

class InstrumentPlayActivity : BaseActivity() {

    companion object Launcher {
        /**
         * This static field outlives the activity and is overwritten on every launch with a
         * non-empty name.
         */
        @JvmField
        var selectInstrument: String = ""

        fun start(activity: Activity, selectName: String) {
            // An empty name launches nothing and leaves selectInstrument unchanged.
            if (TextUtils.isEmpty(selectName)) return
            selectInstrument = selectName
            Logger.log("${System.currentTimeMillis()}")
            val intent = Intent(activity, InstrumentPlayActivity::class.java)
            intent.putExtras(InstrumentMainFragmentArgs(selectName, 0).toBundle())
            activity.startActivity(intent)
        }

    }

    private fun getNavController() = findNavController(ViewIds.content_root)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The stored intent is replaced so that onSaveInstanceState later saves these newer
        // extras.
        setIntent(intent)
        runCatching {
            // Touching binding forces its lazy inflation before the nav controller is looked up;
            // runCatching swallows any failure.
            binding
            navigateTo(getNavController(), ViewIds.fragment_main, intent.extras, true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (intent.extras != null) {
            outState.putAll(intent.extras)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // If the saved state cannot be parsed, the launching intent is kept.
            runCatching { val args = InstrumentMainFragmentArgs.fromBundle(savedInstanceState)
                setIntent(Intent().apply { putExtras(args.toBundle()) })
            }
        }
        setContentView(binding.root)
        binding
    }

    private fun navigateTo(navController: NavController, startDesId: Int, extras: Bundle?, finishTemp: Boolean) {

        // With finishTemp, the first call swaps in a graph that starts at fragment_temp, as long
        // as that differs from startDesId, so the second call no longer matches and builds a fresh
        // graph at startDesId with the new extras.
        if (navController.currentDestination != null && navController.graph.startDestinationId == startDesId) {
            if (finishTemp) {
                navigateTo(navController, ViewIds.fragment_temp, extras, true)
                navigateTo(navController, startDesId, extras, true)
            } else {
                navController.popBackStack(startDesId, false)
            }
            return
        }
        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(MenuIds.nav_play)
        if (startDesId != navGraph.startDestinationId) {
            navGraph.setStartDestination(startDesId)
        }
        // The extras become the arguments of the start destination.
        navController.setGraph(navGraph, extras)
    }


    private val binding: TunerBinding by lazy { TunerBinding.inflate(this.layoutInflater) }
}
