package com.fensara.fangdinghui

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): Robolectric is the app's host here, so
 * the app starts from a JUnit-run class. It starts the backend stand-in, launches MainActivity and
 * prints the texts that the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val main = AppHarness.launch(MainActivity::class.java)
        // Shows which server the app was pointed at, before the screen's texts.
        println("== ${main.javaClass.simpleName} on ${AppHarness.server.baseUrl()}")
        // Prints one line per text found under the window's decor view.
        AppHarness.texts(main.window.decorView).forEach { println(it) }
    }
}
