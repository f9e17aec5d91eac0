/*
 * Saves a bitmap as a PNG. On Android Q and later it writes straight to the album; on older
 * versions it launches a create-document picker, and the result callback writes the file. The
 * bitmap waits in pendingBitmap between launch and callback, so registerResultLauncher must run
 * before saveBitmap. Failures show a short toast and go to ErrorHandler.
 */
package app.imagesave

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.network.ErrorHandler
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageSaver(private val lifecycleOwner: LifecycleOwner) {

    /**
     * Holds the bitmap from picker launch until the callback writes, recycles or drops it.
     */
    private var pendingBitmap: Bitmap? = null
    /**
     * Uninitialized until registerResultLauncher runs; using it earlier throws, and the catch
     * below turns that into the failure toast.
     */
    private lateinit var createDocumentLauncher: ActivityResultLauncher<Intent>

    suspend fun saveBitmap(bitmap: Bitmap?) {
        withContext(Dispatchers.IO) {
            try {
                // A null bitmap throws here, so it takes the same failure path as any other error.
                val image = bitmap ?: throw IllegalStateException("图片内容为空")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ImageUtils.save2Album(image, Bitmap.CompressFormat.PNG, true) != null) {
                        ToastUtils.showShort("保存成功")
                    } else {
                        ToastUtils.showShort("保存失败")
                    }
                } else {
                    // Older versions: let the user pick the target file, the bitmap is written in the result callback
                    withContext(Dispatchers.Main) {
                        // Set on the main thread before launching, so the callback, which runs on
                        // the main thread, finds it.
                        pendingBitmap = image
                        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            type = "image/png"
                            // The random UUID name is only a suggested title that the user can
                            // change in the picker.
                            putExtra(Intent.EXTRA_TITLE, "${UUID.randomUUID()}.png")
                        }
                        createDocumentLauncher.launch(intent)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("保存失败")
                    ErrorHandler.handleError(e)
                }
            }
        }
    }

    /**
     * Must run while the activity is being created, because result registration is rejected once
     * it reaches STARTED.
     */
    fun registerResultLauncher(activity: ComponentActivity) {
        createDocumentLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            resultListener
        )
    }

    private val resultListener = object : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            // On cancel, the pending bitmap is released so it is not kept in memory.
            if (result.resultCode != Activity.RESULT_OK) {
                pendingBitmap?.recycle()
                pendingBitmap = null
                return
            }
            val uri = result.data?.data ?: return
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val bitmap = pendingBitmap ?: return@launch
                    try {
                        Utils.getApp().contentResolver.openOutputStream(uri)?.use { outputStream ->
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        }
                        ToastUtils.showShort("保存成功")
                        bitmap.recycle()
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort("保存失败")
                            ErrorHandler.handleError(e)
                        }
                    }
                } finally {
                    // Clears the pending slot on every exit of the coroutine, including the early
                    // return when nothing was pending.
                    pendingBitmap = null
                }
            }
        }
    }
}
