package com.brilatix.start

import android.os.Looper
import androidx.fragment.app.Fragment
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.brilatix.modules.main.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the manifest's launcher as Android does. */
fun launchMain(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
}

/** The fragment the activity shows now (not Glide's headless fragment, which its first image load adds). */
val MainActivity.shown: Fragment?
    get() = supportFragmentManager.fragments.lastOrNull { it !is SupportRequestManagerFragment }

/** Lets the main thread's clock run (animations, delays) until [value] gives something. */
fun <T> until(value: () -> T?): T {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Room refuses the main thread. */
fun <T> onDatabaseThread(query: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(query).get()
