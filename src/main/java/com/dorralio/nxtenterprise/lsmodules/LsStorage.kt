package com.dorralio.nxtenterprise.lsmodules

/** Interface to abstract shared preferences calls */
interface LsStorage {
    /**
     * saveString
     *
     * Saves a string to the storage.
     *
     * @param key key for the value to be stored
     * @param value the value being stored
     */
    fun saveString(key: String, value: String)

    /**
     * saveBool
     *
     * Saves a boolean to the storage as its string form.
     *
     * @param key key for the value to be stored
     * @param value the value being stored
     */
    fun saveBool(key: String, value: Boolean) = saveString(key, value.toString())

    /**
     * retrieveString
     *
     * Retrieve a string from the storage.
     *
     * @param key identifier of the value to be returned
     */
    suspend fun retrieveString(key: String): String?

    /**
     * retrieveBool
     *
     * Retrieve a boolean from the storage.
     *
     * @param key identifier of the value to be returned
     */
    suspend fun retrieveBool(key: String): Boolean? = retrieveString(key)?.toBoolean()

    /**
     * deleteString
     *
     * Removes a piece of information from the storage.
     *
     * @param key to remove from storage
     */
    fun deleteString(key: String)
}
