package com.brilatix.modules.home.presenter

import com.brilatix.entities.trait.TraitEntity

/** A utility button of the home, as the home's holders name it: the building's trait (module) entity. */
typealias EventsItemEntity = TraitEntity
