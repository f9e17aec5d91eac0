/*
 * Loads the stored "<name>Auto" instrument, parses its JSON into an OutInstrument, and maps its
 * pitches into looper text entries.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.obbedor.base.app.bean.LooperTextBean
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.instrument.data.OutInstrument

class Auto2ViewModel(private val yueqiName:String):ViewModel() {

   /**
    * Null when no row matches or the row's JSON is null; the lookup runs once, at construction.
    */
   val instrument: OutInstrument? = AppDatabase.getInstance().tonesDao().findByName("${yueqiName}Auto")?.let {
       if(it.yueqiJson!=null){
           JSON.parseObject(it.yueqiJson, OutInstrument::class.java)
       }else{
           null
       }
   }

    fun toLooperTexts(): List<LooperTextBean>? {
     return  instrument?.pitches?.map {
           LooperTextBean(it.name,false,false,it.fullName, true)
       }
    }

}
