// Stand-in for the Generica module's presenter (com.generica.presenter.GenericaPresenter), which no registry
// serves: it holds the bound view, which shows the photo handed to it.
package com.generica.presenter

import com.generica.entities.Photo

class GenericaPresenter {

    interface View {
        fun setPhoto(photo: Photo)
    }

    var view: View? = null

    companion object
}
