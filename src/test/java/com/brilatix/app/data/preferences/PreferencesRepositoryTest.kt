package com.brilatix.app.data.preferences

import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.preferences.PreferencesEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class PreferencesRepositoryTest : AppServerTestBase() {

    /**
     * The user's preferences through the app component: the server's list (one without a state is off), kept in the
     * cache, which is what a later load shows first and what stays when the server can't be reached.
     */
    @Test
    fun preferencesAreCachedAndKeptWhenOffline() {
        signIn()
        val repository = component.preferencesRepository()
        val expected = listOf(
            PreferencesEntity(1, "Building news", "Mail me the building's news", true),
            PreferencesEntity(2, "Offers", "Tell me about offers", false)
        )
        val first = repository.loadPreferences().await()
        assertEquals(emptyList<PreferencesEntity>(), first.first().data)
        assertEquals(expected, first.last().data)

        server.stop()
        val offline = repository.loadPreferences().await()
        assertEquals(expected, offline.first().data)
        assertTrue(offline.last() is Resource.Error)
        assertEquals(expected, offline.last().data)
    }
}
