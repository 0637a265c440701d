/*
 * Subject that accepts only its first push; later pushes are ignored and return this instance.
 */
package com.zensarix.reactive

open class PushOnlyOnceSubject<T> : Subject<T> {
    private var hasPushed = false
    constructor() : super(null)

    override fun push(data: T): Subject<T> {
        return if (!hasPushed) {

                hasPushed = true
            super.push(data)
        } else {
            this
        }
    }
}
