/*
 * Drives OrganizationRepositoryImpl against the test server through an OrganizationApiService made
 * from the component's Retrofit instance. One building is given organization JSON and the other is
 * given none. Each repository stream is awaited into a list of emitted resources, and the test
 * checks their statuses and the last resource's data or error.
 */
package com.brilatix.zensarix

import com.brilatix.app.AppServerTestBase
import com.brilatix.AppTestRunner
import com.brilatix.core.data.repository.Status
import com.brilatix.zensarix.data.organizations.repositories.OrganizationRepositoryImpl
import com.brilatix.zensarix.data.organizations.services.OrganizationApiService
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException

@RunWith(AppTestRunner::class)
class OrganizationRepositoryTest : AppServerTestBase() {

    // The organization of the user's building comes back with its external id,
    // security numbers and vertical; a building without one gives the server's 404 as the error.
    @Test
    fun organizationOfBuildingIsLoaded() {
        signIn()
        server.setOrganization("b-harbor", JsonParser.parseString("""{"uuid":"o-1","name":"Harbor Safety","external_id":"42",
            "config":{"phone":"555-0100","on_call_emergency_phone":"555-0199","hours_display":"9-5"},
            "vertical":{"id":3,"api_code":"safety","vertical_id":7}}""").asJsonObject)
        // Built by hand over component.retrofit(), so its requests reach the same server that
        // setOrganization has just filled.
        val repository = OrganizationRepositoryImpl(component.retrofit().create(OrganizationApiService::class.java))

        val loaded = repository.getOrganizationByBuildingUuid("b-harbor").await()
        // The stream must emit LOADING and then one SUCCESS; an extra emission or another order
        // fails this list comparison.
        assertEquals(listOf(Status.LOADING, Status.SUCCESS), loaded.map { it.status })
        // Fields are read from the last emission, the only one expected to carry data; the
        // assertions show snake_case keys such as external_id arriving as camelCase properties.
        val organization = loaded.last().data!!
        assertEquals("42", organization.externalId)
        assertEquals("555-0199", organization.config!!.onCallEmergencyPhone)
        assertEquals("safety", organization.vertical!!.apiCode)

        // b-pier was given no organization, so only its final resource is checked.
        val missing = repository.getOrganizationByBuildingUuid("b-pier").await().last()
        assertEquals(Status.ERROR, missing.status)
        // The error is retrofit's HttpException, so code() gives the HTTP status the server
        // answered with.
        assertEquals(404, (missing.error as HttpException).code())
    }
}
