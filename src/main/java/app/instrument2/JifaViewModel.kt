/*
 * Exposes the music-type list for one instrument, read once at construction from the repository
 * under the instrument name followed by "Jifa".
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import app.data.MusicTypeRepository
import com.obbedor.base.app.bean.MusicType

class JifaViewModel(private val yueqiName: String) : ViewModel() {
    val jifaList = MusicTypeRepository.instance.loadList(yueqiName+"Jifa", MusicType::class.java)
}
