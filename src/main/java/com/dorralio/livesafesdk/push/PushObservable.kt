/*
 * Lazily created process-wide singleton with no state or behavior of its own; getInstance uses
 * double-checked locking on the volatile INSTANCE so only one instance is built.
 */
package com.dorralio.livesafesdk.push

class PushObservable private constructor() {


    companion object {


        @Volatile private var INSTANCE: PushObservable? = null

        fun getInstance():PushObservable {
            return if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) INSTANCE = PushObservable()
                }
                INSTANCE!!
            } else {
                INSTANCE!!
            }
        }
    }
}
