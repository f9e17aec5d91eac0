package app.glide

import com.bumptech.glide.load.resource.bitmap.CircleCrop

/** Crops the WeChat avatar to a circle. */
class AvatarTransformation : CircleCrop()
