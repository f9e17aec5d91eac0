/*
 * Holds the two navigation arguments for an instrument screen, a name and a tab index, and
 * converts them to and from a Bundle under the keys yueqi_name and tab_index. toBundle and
 * fromBundle must use the same key strings. fromBundle throws IllegalArgumentException when either
 * key is absent or the name is null.
 */
package com.obbedor.base.app.instrument.play.main

import android.os.Bundle
import androidx.navigation.NavArgs

data class InstrumentMainFragmentArgs(
    val yueqiName: String,
    val tabIndex:Int
) :NavArgs{

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle():Bundle{
        val result=Bundle()
        result.putString("yueqi_name",yueqiName)
        result.putInt("tab_index",tabIndex)
        return result
    }

    companion object{
        @JvmStatic
        fun fromBundle(bundle: Bundle):InstrumentMainFragmentArgs{
            bundle.classLoader=InstrumentMainFragmentArgs::class.java.classLoader
            val yueqiName:String?
            if(bundle.containsKey("yueqi_name")){
                yueqiName=bundle.getString("yueqi_name")
                if(yueqiName==null){
                    throw IllegalArgumentException("Argument \"yueqi_name\" is marked as non-null but was passed a null value.")
                }
            }else{
                throw IllegalArgumentException("Required argument \"yueqi_name\" is missing and does not have an android:defaultValue")
            }

            val tabIndex:Int?
            if(bundle.containsKey("tab_index")){
                // getInt returns 0 for an absent key, so the containsKey check above is what makes
                // the tab index required.
                tabIndex=bundle.getInt("tab_index")
            }else{
                throw IllegalArgumentException("Required argument \"tab_index\" is missing and does not have an android:defaultValue")
            }

            return InstrumentMainFragmentArgs(yueqiName,tabIndex)
        }
    }
}
