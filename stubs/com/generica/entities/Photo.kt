// Stand-in for the Generica module's photo entity (com.generica.entities.Photo), which no registry serves:
// the photo a Generica screen shows, by its address.
package com.generica.entities

data class Photo(val url: String?)
