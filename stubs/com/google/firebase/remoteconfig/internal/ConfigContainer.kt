// Stand-in for Firebase Remote Config's ConfigContainer (firebase-config, not served): one set of config values
// and when it was fetched.
package com.google.firebase.remoteconfig.internal

import java.util.Date

data class ConfigContainer(val configs: Map<String, String>, val fetchTime: Date)
