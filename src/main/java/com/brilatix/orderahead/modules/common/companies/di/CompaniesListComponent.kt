/*
 * Wires a CompaniesListFragment to its presenter through Dagger. The factory takes the app
 * component, whose exposed bindings supply the repository, localization and events services, and
 * the fragment instance itself. The module reads the fragment's companyType to choose the
 * presenter, so the fragment's arguments must already be set when the component is created.
 */
package com.brilatix.orderahead.modules.common.companies.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.ScreenScope
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.modules.common.companies.contract.BaseCompaniesListContract
import com.brilatix.orderahead.modules.common.companies.presenter.CompaniesListPresenter
import com.brilatix.orderahead.modules.common.companies.view.CompaniesListFragment
import com.brilatix.orderahead.modules.common.inpersoncompanies.presenter.InPersonCompaniesListPresenter
import com.brilatix.orderahead.services.OrderAheadRepository
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Provider

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [CompaniesListModule::class])
interface CompaniesListComponent {
    fun inject(fragment: CompaniesListFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: CompaniesListFragment): CompaniesListComponent
    }
}

@Module
object CompaniesListModule {
    /**
     * The in-person tab has its own presenter; pick-up and delivery share one.
     */
    @Provides
    fun providePresenter(
        fragment: CompaniesListFragment,
        inPersonPresenter: Provider<InPersonCompaniesListPresenter>,
        embraceEventsListener: EmbraceEventsListener,
        repository: OrderAheadRepository,
        localizationProvider: LocalizedStringsProvider
    ): BaseCompaniesListContract.Presenter = when (val type = fragment.companyType) {
        // The Provider defers building the in-person presenter, so its @Inject constructor runs
        // only for IN_PERSON and other types never create one. The method is unscoped, so each
        // request makes a new presenter.
        CompanyType.IN_PERSON -> inPersonPresenter.get()
        else -> CompaniesListPresenter(type, embraceEventsListener, repository, localizationProvider)
    }
}
