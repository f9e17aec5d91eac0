/*
 * Holds one group name, taken from the constructor argument.
 */
package com.obbedor.base.app.mingjia

class ExamGroup(kaojiGroupName: String) {
    val groupName: String = kaojiGroupName
}
