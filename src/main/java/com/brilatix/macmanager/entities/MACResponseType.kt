/*
 * Lists the kinds of answer a MACResponse carries: SDK startup, setup and scanning state,
 * credentials, door readers and errors.
 */
package com.brilatix.macmanager.entities

enum class MACResponseType {
    STARTUP_SUCCESS,
    STARTUP_ERROR,
    IS_SETUP,
    IS_SCANNING,
    ACTIVE_CREDENTIALS,
    READERS_IN_RANGE,
    OPENPATH_READERS_IN_RANGE,
    OPENPATH_READER_FAIL,
    ERROR,
    FATAL_ERROR
}
