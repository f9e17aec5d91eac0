/*
 * Carries a group name, copied unchanged from the constructor argument into groupName.
 */
package com.obbedor.base.app.mingjia

class KaojiPayEvent(kaojiGroupName: String) {

    val groupName = kaojiGroupName
}
