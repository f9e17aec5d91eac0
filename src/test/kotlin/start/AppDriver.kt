package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.obbedor.app.select.InstrumentSelectActivity
import com.obbedor.base.app.instrument.play.InstrumentPlayActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/**
 * Runs the app under Robolectric as Android would: the application from the manifest, the
 * launcher activity, then each activity the app starts, in turn. Time passes on the main looper
 * while background threads (network, audio) run in real time. Each screen is written as a PNG
 * under [outDir] and its texts are printed.
 */
class AppDriver(private val outDir: File, private val grantPermissions: Boolean = true) {

    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent, val caller: Activity?)

    private val stack = ArrayList<Screen>()
    private var shot = 0
    val app: android.app.Application = RuntimeEnvironment.getApplication()

    /** Lines printed so far (what each screen showed). */
    val log = StringBuilder()

    val current: Activity?
        get() = stack.lastOrNull()?.controller?.get()

    init {
        outDir.mkdirs()
        // media files play for one second as far as the app can tell
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /** Starts the manifest's launcher activity and lets [ms] pass. */
    fun launch(ms: Long = 4000) {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).firstOrNull()
            ?: error("no launcher activity in the manifest")
        intent.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        start(intent, null)
        passTime(ms)
        show()
    }

    /** The user leaves the app (home) and comes back to the current screen. */
    fun leaveAndReturn() {
        stack.last().controller.pause().stop().restart().resume()
        passTime(300)
    }

    /** Lets time pass until an activity of [className] is on top (at most [ms]); returns whether it is. */
    fun awaitScreen(className: String, ms: Long = 30000): Boolean = passUntil(ms) { current?.javaClass?.name == className }

    /** From the main tab: the tuner button, then a tap on the instrument at the carousel's centre (guzheng): its play screen. */
    fun openCentreInstrument() {
        click("iv_tone_action")
        check(awaitScreen(InstrumentSelectActivity::class.java.name)) { "no instrument select" }
        passTime(600)
        val carousel = (current as InstrumentSelectActivity).binding.recyclerView
        val centre = (carousel.layoutManager as CarouselLayoutManager).centerItemPosition
        carousel.findViewHolderForAdapterPosition(centre)!!.itemView.performClick()
        check(awaitScreen(InstrumentPlayActivity::class.java.name)) { "no play screen" }
    }

    /** Lets time pass until a shown text contains [text] (at most [ms]), then shows the screen. */
    fun awaitText(text: String, ms: Long = 30000): Boolean = passUntil(ms) { texts().any { it.contains(text) } }.also { show() }

    /**
     * Clicks the view with this id name ("back" presses the back key, "wait" plus milliseconds lets
     * that much time pass; a name that no shown view has is a shown text: [clickText]) and lets [ms] pass.
     */
    fun click(idName: String, ms: Long = 2000) {
        val wait = idName.removePrefix("wait").toLongOrNull()
        if (idName.startsWith("wait") && wait != null) {
            say("> wait $wait ms")
            passTime(wait)
            show()
            return
        }
        val view = if (idName == "back") null else findView(idName) ?: return clickText(idName, ms)
        say("> click $idName")
        if (view == null) {
            val activity = current
            if (activity is androidx.activity.ComponentActivity) activity.onBackPressedDispatcher.onBackPressed() else activity?.onBackPressed()
        } else {
            // a view without a click listener (a gesture strip) gets a finger's tap at its centre
            if (view.hasOnClickListeners()) view.performClick() else tap(view)
        }
        passTime(ms)
        show()
    }

    /** Clicks the shown view that holds the text [text] (its nearest clickable ancestor) and lets [ms] pass. */
    fun clickText(text: String, ms: Long = 2000) {
        say("> click '$text'")
        fun clickable(v: View?): View? = if (v == null || v.hasOnClickListeners()) v else clickable(v.parent as? View)
        fun find(v: View): View? {
            if (!v.isShown) return null
            // a text, or an image's description (the instrument carousel)
            if ((v is TextView && v.text.toString() == text) || v.contentDescription?.toString() == text) clickable(v)?.let { return it }
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i))?.let { return it }
            return null
        }
        val view = windows().asReversed().firstNotNullOfOrNull { find(it.first) } ?: error("no view with id or text '$text' shown")
        view.performClick()
        passTime(ms)
        show()
    }

    /** A finger's tap (down, then up 50 ms later) at the centre of [view]. */
    fun tap(view: View) {
        val t = android.os.SystemClock.uptimeMillis()
        for ((action, time) in listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, time, action, view.width / 2f, view.height / 2f, 0))
        }
    }

    /** Finds a shown view by id name, the topmost window first. */
    fun findView(idName: String): View? {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        if (id == 0) return null
        return windows().asReversed().firstNotNullOfOrNull { (root, _) ->
            root.findViewById<View>(id)?.takeIf { it.isShown }
        }
    }

    /**
     * Lets [ms] pass on the main looper in small steps, no faster than real time (so the network and
     * other background threads keep pace), following the activities started meanwhile.
     */
    fun passTime(ms: Long) = passUntil(ms) { false }

    /** Lets time pass until [done] holds or [ms] have passed; returns whether [done] held. */
    fun passUntil(ms: Long, done: () -> Boolean): Boolean {
        val step = 50L
        var left = ms
        while (left > 0) {
            val start = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            followActivities()
            if (done()) return true
            Thread.sleep((step - (System.currentTimeMillis() - start)).coerceAtLeast(0))
            left -= step
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Closes the app: destroys the activities, topmost first (tests call it when done). */
    fun finish() {
        stack.asReversed().forEach { runCatching { it.controller.pause().stop().destroy() } }
        stack.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun start(intent: Intent, caller: Activity?) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.controller?.let { if (!it.get().isFinishing) it.pause() }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.lastOrNull()?.controller?.let { if (!it.get().isFinishing) it.stop() }
        stack.add(Screen(controller, intent, caller))
        say("== ${cls.name}")
    }

    private fun followActivities() {
        // system permission dialogs: the user answers as grantPermissions says
        current?.let { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            if (request != null && !answered.contains(request)) {
                answered.add(request)
                if (grantPermissions) shadowOf(app).grantPermissions(*request.requestedPermissions)
                val result = if (grantPermissions) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                say("(permission ${request.requestedPermissions.joinToString()} ${if (grantPermissions) "granted" else "denied"})")
                activity.onRequestPermissionsResult(
                    request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { result }
                )
            }
        }
        // finished activities leave, handing their result to the one that started them
        while (stack.isNotEmpty() && stack.last().controller.get().isFinishing) {
            val top = stack.removeAt(stack.size - 1)
            val activity = top.controller.get()
            top.controller.pause().stop().destroy()
            say("<< ${activity.javaClass.name} finished")
            stack.lastOrNull()?.controller?.let { below ->
                if (top.caller === below.get()) {
                    runCatching { shadowOf(below.get()).receiveResult(top.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent) }
                }
                if (!below.get().isFinishing) below.restart().resume()
            }
        }
        // activities started meanwhile
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val caller = current
            val name = intent.component?.takeIf { it.packageName == app.packageName }?.className
                ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
            if (name == null) {
                say("(outside the app: $intent)")
                continue
            }
            intent.setClassName(app, name)
            start(intent, caller)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            show()
        }
    }

    private val answered = HashSet<Any>()

    /** The windows shown, bottom first: each root view with its layout params. */
    fun windows(): List<Pair<View, WindowManager.LayoutParams>> {
        val global = WindowManagerGlobal.getInstance()
        val views = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        val params = WindowManagerGlobal::class.java.getDeclaredField("mParams").apply { isAccessible = true }.get(global) as List<*>
        val activity = current
        return views.indices.mapNotNull { i ->
            val root = views[i] as View
            // only the windows of the current activity (its own, its dialogs and popups)
            val token = (params[i] as WindowManager.LayoutParams).token
            val ours = activity != null && (root === activity.window.decorView ||
                    token === activity.window.attributes.token || token === activity.window.decorView.windowToken)
            if (ours && root.isShown) root to params[i] as WindowManager.LayoutParams else null
        }
    }

    /** Texts of the shown text views (and Compose texts) of the current screen, topmost window last. */
    fun texts(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is ViewRootForTest) {
                nodes(v).mapNotNullTo(out) { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }?.takeIf { it.isNotBlank() }?.replace("\n", " / ") }
                return
            }
            if (v is TextView && !v.text.isNullOrBlank()) {
                val id = if (v.id != View.NO_ID) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
                out.add((if (id != null) "[$id] " else "") + v.text.toString().replace("\n", " / "))
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windows().forEach { walk(it.first) }
        return out
    }

    /** Writes the current screen as a PNG (all its windows, bottom first) and prints its texts. */
    fun show(): File? {
        val activity = current ?: return null
        val wins = windows()
        val decor = activity.window.decorView
        val w = decor.width.coerceAtLeast(1)
        val h = decor.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        // the activity's own window first, then its dialogs and popups where their gravity puts them
        for ((root, params) in wins.sortedBy { if (it.second.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) 0 else 1 }) {
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val frame = Rect()
            Gravity.apply(if (params.gravity == 0) Gravity.CENTER else params.gravity, root.width, root.height, Rect(0, 0, w, h), params.x, params.y, frame)
            canvas.save()
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(outDir, String.format("%02d-%s.png", ++shot, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        say("-- screen ${activity.javaClass.name} -> $file")
        texts().forEach { say("   $it") }
        return file
    }

    private fun say(line: String) {
        println(line)
        log.append(line).append('\n')
    }

    companion object {
        /** The Compose semantics nodes under [view]. */
        fun nodes(view: View): List<SemanticsNode> {
            val nodes = ArrayList<SemanticsNode>()
            fun walk(node: SemanticsNode) {
                nodes += node
                node.children.forEach { walk(it) }
            }
            fun walk(v: View) {
                if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(view)
            return nodes
        }
    }
}
