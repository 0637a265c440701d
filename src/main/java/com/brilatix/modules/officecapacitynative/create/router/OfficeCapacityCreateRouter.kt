/*
 * Gives the request form the shared policy dialog and link opening; Dagger builds it with the
 * fragment bound in the form's component.
 */
package com.brilatix.modules.officecapacitynative.create.router

import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment
import com.brilatix.modules.officecapacitynative.router.OfficeCapacityPolicyRouter
import javax.inject.Inject

class OfficeCapacityCreateRouter @Inject constructor(fragment: OfficeCapacityCreateFragment) : OfficeCapacityPolicyRouter(fragment)
