package com.obbedor.base.app.markman

import app.settings.MarkPreferences

// Saves the incremented beat count // 保存自增后的拍数
internal class DelayedIncrement(private val newValue: Int) {
    suspend operator fun invoke() {
        // Stores one more than the value given, so 7 is saved as 8.
        MarkPreferences.saveBeatNumbers(newValue + 1)
    }
}
