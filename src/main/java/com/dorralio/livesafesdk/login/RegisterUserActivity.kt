package com.dorralio.livesafesdk.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.dorralio.livesafesdk.R
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.common.ThemedActivity
import com.dorralio.livesafesdk.sidekick.ZensaRixFeature
import com.dorralio.livesafesdk.sidekick.ZensaRixFeatureManager
import rx.android.schedulers.AndroidSchedulers

/**
 * Registration: the user gives a first (and optionally last) name, which is saved on the server
 * for the session's user; this makes the user "registered". The result is RESULT_OK once saved.
 * Opened with a Sidekick feature, that feature is started afterwards.
 */
class RegisterUserActivity : ThemedActivity() {

    override fun customize() {}

    override fun getScreenName(): String = "Register_user"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ls_activity_register_user)
        findViewById<Button>(R.id.bRegister).setOnClickListener { register() }
    }

    private fun register() {
        val firstName = findViewById<EditText>(R.id.etFirstName).text.toString().trim()
        val lastName = findViewById<EditText>(R.id.etLastName).text.toString().trim()
        if (firstName.isEmpty()) {
            findViewById<EditText>(R.id.etFirstName).error = getString(R.string.register_first_name_required)
            return
        }
        ZensaRixSDK.getInstance().user.setName(this, firstName, lastName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setResult(Activity.RESULT_OK)
                getFeature()?.let { feature ->
                    ZensaRixFeatureManager.start(feature, Result { it.printStackTrace() }, this)
                }
                finish()
            }, {
                Toast.makeText(this, R.string.register_failed, Toast.LENGTH_LONG).show()
            })
    }

    private fun getFeature(): ZensaRixFeature? = intent.getSerializableExtra(FEATURE_EXTRA) as ZensaRixFeature?

    companion object {
        const val FEATURE_EXTRA = "featureExtra"

        @JvmStatic
        fun createIntent(activity: Activity?): Intent = Intent(activity, RegisterUserActivity::class.java)

        /**
         * Started from the SDK's context, so it runs in a new task.
         */
        @JvmStatic
        fun createIntent(context: Context, feature: ZensaRixFeature): Intent =
            Intent(context, RegisterUserActivity::class.java)
                .putExtra(FEATURE_EXTRA, feature)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
