package com.sylafen.KimGiSa.application

/** GlobalApplication for tests: Robolectric calls onTerminate at teardown, whose System.exit would end the test JVM. */
class TestGlobalApplication : GlobalApplication() {
    override fun onTerminate() {}
}
