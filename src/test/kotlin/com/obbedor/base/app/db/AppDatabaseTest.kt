package com.obbedor.base.app.db

import android.app.Application
import app.data.MusicTypeRepository
import com.alibaba.fastjson.JSON
import com.obbedor.base.app.bean.MusicType
import com.obbedor.base.app.util.AppUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Opens the shipped config.db the way the app does and reads the guzheng's tunings and tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    @Before
    fun setUp() {
        AppUtils.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        AppDatabase.destroyInstance()
    }

    @Test
    fun guzhengTuningsTabsAndHelpTexts() = runBlocking {
        val db = AppDatabase.getInstance()

        val json = db.tonesDao().findByName("guzhengAuto")!!.yueqiJson
        // instrument variants -> tunings -> strings, as OutInstrument reads them
        val dMajor = JSON.parseObject(json).getJSONArray("pitches").getJSONObject(0).getJSONArray("pitches").getJSONObject(0)
        assertEquals("D调", dMajor.getString("name"))
        val strings = dMajor.getJSONArray("keys")
        assertEquals(21, strings.size)
        // string 1 is the highest (d3 = D6), string 21 the lowest (D = D2)
        assertEquals("d3", strings.getJSONObject(0).getString("key"))
        assertEquals("D", strings.getJSONObject(20).getString("key"))
        assertNotNull(db.tonesDao().findByName("guzhengListener"))

        val tabs = db.getYueqiTabRepository().getYueqiTab("guzheng", 1).first()!!
        assertEquals(listOf("listen", "auto", "auto2", "auto3", "high", "pingjunlv", "yaozhi", "tone", "jiaoxue", "kaoji"),
            tabs.map { it.tabName })
        assertEquals("自动调音", tabs[1].tabCnName)

        assertEquals("古筝调式", YueqiDao.findMoreInfo("guzheng", "tone")!!.title)
        assertEquals(1, db.getYueqiDao().getAllTabs())

        val tunes = MusicTypeRepository.instance.loadList("guzhengTunes", MusicType::class.java)
        assertEquals(listOf("D调", "G调", "C调", "F调"), tunes.map { it.name })
    }
}
