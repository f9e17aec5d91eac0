/*
 * Reads the shipped database through the app's own DAOs and repositories: the guzheng tuning JSON
 * parsed into OutInstrument, the tab list flow, a help text and the tune list. The instance is
 * destroyed before and after the test so getInstance opens it anew rather than reusing one another
 * test left behind.
 */
package com.obbedor.base.app.db

import android.app.Application
import app.data.MusicTypeRepository
import com.alibaba.fastjson.JSON
import com.obbedor.base.app.bean.MusicType
import com.obbedor.base.app.instrument.data.OutInstrument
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
        AppDatabase.destroyInstance()
    }

    @After
    fun tearDown() {
        AppDatabase.destroyInstance()
    }

    @Test
    fun guzhengTuningsTabsAndHelpTexts() = runBlocking {
        val db = AppDatabase.getInstance()

        // The tuning JSON is stored as text in the row named guzhengAuto.
        val json = db.tonesDao().findByName("guzhengAuto")!!.yueqiJson
        // instrument variant -> tunings -> strings
        val dMajor = JSON.parseObject(json, OutInstrument::class.java).getCenterData(0, 0)!!
        assertEquals("D调", dMajor.name)
        assertEquals(21, dMajor.keys.size)
        // string 1 is the highest (d3 = D6, 倍高音 "1++"), string 21 the lowest (D = D2)
        assertEquals("d3", dMajor.keys.first().key)
        assertEquals("倍高音", dMajor.keys.first().readSimpleType())
        assertEquals("D", dMajor.keys.last().key)
        assertNotNull(db.tonesDao().findByName("guzhengListener"))

        // first() takes the flow's first emission, the tab list for the argument 1.
        val tabs = db.getYueqiTabRepository().getYueqiTab("guzheng", 1).first()!!
        assertEquals(listOf("listen", "auto", "auto2", "auto3", "high", "pingjunlv", "yaozhi", "tone", "jiaoxue", "kaoji"),
            tabs.map { it.tabName })
        // Index 1 is the auto tab, whose Chinese name is 自动调音.
        assertEquals("自动调音", tabs[1].tabCnName)

        assertEquals("古筝调式", YueqiDao.findMoreInfo("古筝", "调式")!!.title)
        // One tab row before any sync; RepositoriesTest sees 2 after syncData.
        assertEquals(1, db.getYueqiDao().getAllTabs())

        // The tune list comes from the guzhengTunes entry, in the order D, G, C, F.
        val tunes = MusicTypeRepository.instance.loadList("guzhengTunes", MusicType::class.java)
        assertEquals(listOf("D调", "G调", "C调", "F调"), tunes.map { it.name })
    }
}
