/*
 * Carries one permission, its title and its reason to the request screen as a Parcelable. Each
 * accessor returns the stored value, null included.
 */
package app.imagesave

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 一项要申请的权限，及申请时向用户展示的标题与用途说明。
 */
@Parcelize
class PermissionItem(
    private val permission: String?,
    private val title: String?,
    private val reason: String?,
) : Parcelable {
    fun permission(): String? = permission

    fun title(): String? = title

    fun reason(): String? = reason
}
