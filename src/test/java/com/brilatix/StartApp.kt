package com.brilatix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brilatix.app.HqoApplication
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.splash.view.SplashFragment
import com.brilatix.start.shown
import com.brilatix.start.until
import com.brilatix.stubserver.AppServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric (README: "Start the app"): starts the stand-in REST server and points the app at
 * it through its "selected_farm" preference, opens the manifest's launcher Activity through the Application class,
 * lets the main thread's clock run until the splash has routed on, then prints the texts that the screen it landed on
 * shows and saves a PNG of it as target/start.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = AppServer.startSeeded()
        println("Server: ${server.url}")
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        (app as HqoApplication).component.sharedPreferences().edit()
            .putString("selected_farm", """{"url":"${server.url}","description":"local"}""").commit()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().visible().get() as MainActivity
        val screen = until { activity.shown?.takeIf { it !is SplashFragment && it.isResumed } }
        val root = activity.window.decorView
        println("Application: ${app.javaClass.name}")
        println("Screen: ${activity.javaClass.name} / ${screen.javaClass.name}")
        texts(root).forEach { println("  text: $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${png.absolutePath}")
        server.stop()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
