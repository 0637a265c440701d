// Stand-in for Firebase Remote Config's exceptions (com.google.firebase:firebase-config, not served): the error
// of a failed fetch, and its client-side kind (the fetch could not be made).
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseException

open class FirebaseRemoteConfigException(detailMessage: String, cause: Throwable? = null) :
    FirebaseException(detailMessage, cause)

class FirebaseRemoteConfigClientException(detailMessage: String, cause: Throwable? = null) :
    FirebaseRemoteConfigException(detailMessage, cause)
