package com.brilatix.mobileaccess.modules.parent.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.mobileaccess.di.MobileAccessModule
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MobileAccessModule::class])
interface MobileAccessParentComponent {
    fun inject(fragment: MobileAccessParentFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: MobileAccessParentFragment): MobileAccessParentComponent
    }
}

/** The application gives the screen its component. */
interface MobileAccessParentComponentProvider {
    fun provideMobileAccessParentComponent(fragment: MobileAccessParentFragment): MobileAccessParentComponent
}
