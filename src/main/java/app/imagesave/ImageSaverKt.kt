/*
 * Lets an activity create an ImageSaver that is already registered for results in one call.
 */
package app.imagesave

import androidx.activity.ComponentActivity

fun ComponentActivity.createImageSaver(): ImageSaver {
    val imageSaver = ImageSaver(this)
    imageSaver.registerResultLauncher(this)
    return imageSaver
}
