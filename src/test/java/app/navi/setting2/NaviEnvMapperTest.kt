package app.navi.setting2

import app.lab.ConnectorType
import app.lab.MapFontSize
import app.voice.model.UserEnvResp
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.dsl.koinApplication
import t50.settingMapperModule

/** The user's settings as the account server answers them, read through the app's own mapper module. */
class NaviEnvMapperTest {

    private val mapper = koinApplication { modules(settingMapperModule) }.koin.get<NaviEnvMapper>()

    private fun read(env: String) = mapper.forwardMap(Gson().fromJson("""{"last_update_time":"t","env":$env}""", UserEnvResp::class.java))!!

    @Test
    fun theCarsConnectorsReachTheSettings() {
        val env = read("""{"vehicle":{"connector_list":["chademo","ccs_type1"]}}""")
        assertEquals(listOf(ConnectorType.chademo, ConnectorType.ccs_type1), env.connectorList)
    }

    @Test
    fun anUnknownNightModeIsLeftUnsetAndTheRestIsRead() {
        val env = read("""{"map_env":{"night_mode":"sunset","text_size":"large"}}""")
        assertNull(env.mapEntity!!.nightMode)
        assertEquals(MapFontSize.LARGE, env.mapEntity!!.mapFontSize)
    }
}
