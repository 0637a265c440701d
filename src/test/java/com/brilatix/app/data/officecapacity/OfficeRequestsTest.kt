package com.brilatix.app.data.officecapacity

import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity
import com.brilatix.entities.officecapacity.GetOfficeRequestEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class OfficeRequestsTest : AppServerTestBase() {

    /**
     * The office repository as the app component gives it, mapped by the shared mappers: priorities, approval
     * states, the company's agreements, the user's requests of the day (loading first) and the day's metadata.
     */
    @Test
    fun requestsOfTheDayAndTheirMetadata() {
        signIn()
        val repository = component.officeCapacityRepository()
        repository.addOfficeRequest(AddOfficeRequestBodyEntity("c-harbor", "b-harbor", "2026-12-21", null, "Workshop", 2, "Team day", null)).await()
        val day = GetOfficeRequestEntity("c-harbor", "b-harbor", "2026-12-21", "u-ada")

        assertEquals(listOf("Team day", "Client meeting"), repository.officePriorities.await().map { it.name })
        assertEquals("pending" to "Waiting for approval", repository.officeApprovalStatuses.await().first().let { it.id to it.name })
        assertEquals(listOf("agreement" to null, "policy" to true), repository.getOfficeAgreements("c-harbor").await().map { it.type to it.isRequired })
        val requests = repository.getOfficeRequests(day).await()
        assertTrue(requests.first() is Resource.Loading)
        assertEquals(listOf(Triple(2, "Workshop", "pending")), requests.last().data!!.map { Triple(it.count, it.comment, it.status) })
        val metadata = repository.getOfficeRequestsMetadata(day).await()
        assertEquals(listOf(3, 2, 0), listOf(metadata.capacity, metadata.requested, metadata.approved))
        assertTrue(repository.getOfficeRequests(day.copy(date = "2026-12-22")).await().last().data!!.isEmpty())
    }

    /** A refused list (another company's) ends as an error resource, not a failed stream. */
    @Test
    fun refusedRequestsEndAsError() {
        signIn()
        val requests = component.officeCapacityRepository().getOfficeRequests(GetOfficeRequestEntity("c-other", "b-harbor", "2026-12-21", "u-ada")).await()
        assertTrue(requests.last() is Resource.Error)
        assertEquals(null, requests.last().data)
    }
}
