/*
 * Shows every Language value as a plain list in a ListView built in code. A tap stores that
 * language as JSON under "selected_language" in the app component's shared preferences and closes
 * the screen. navigate starts it from any activity and does nothing when given null.
 */
package com.brilatix.modules.languagepicker.view

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.localization.Language
import com.google.gson.Gson

/**
 * Lists the app's languages; the one picked is stored as the selected language (read through
 * `getSelectedLanguage`) and the list closes.
 */
class LanguagesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences: SharedPreferences = (application as HqoApplication).component.sharedPreferences()
        // The rows follow this array's order, so the tapped position indexes straight into it:
        // tapping the third row stores languages[2].
        val languages = Language.values()
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(this@LanguagesActivity, android.R.layout.simple_list_item_1, languages.map { it.displayName })
            setOnItemClickListener { _, _, position, _ ->
                preferences.edit().putString("selected_language", Gson().toJson(languages[position])).apply()
                finish()
            }
        })
    }

    companion object {
        fun navigate(activity: Activity?) {
            activity?.startActivity(Intent(activity, LanguagesActivity::class.java))
        }
    }
}
