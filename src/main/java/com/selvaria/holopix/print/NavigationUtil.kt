package com.selvaria.holopix.print

import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.NavHostFragment
import kotlin.reflect.KClass

/**
 * Helper class which will allow you to create a ViewModel that is associated with a Navigation Graph.
 * This will allow two different Fragments that are part of the same navigation graph to share a ViewModel.
 * */
class NavigationUtil {
  companion object {
    /**
     * Returns the lazy ViewModel stored in the NavBackStackEntry of the given navGraphId.
     * */
    inline fun <reified VM : ViewModel> navGraphViewModels(
            fragment: Fragment,
            @IdRes navGraphId: Int,
            noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ): Lazy<VM> {
      // Deferred so the nav controller is looked up only when the store or factory is first
      // needed; getBackStackEntry throws if navGraphId is not on the back stack.
      val backStackEntry by lazy {
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
      }
      // Reading value needs the fragment to be inside the graph already. The
      // ViewModel is scoped to the graph's entry, so fragments in that graph share it.
      return createViewModelLazy(
              fragment,
              VM::class,
              { backStackEntry.viewModelStore },
              { factoryProducer?.invoke() ?: backStackEntry.defaultViewModelProviderFactory }
      )
    }

    /**
     * The same, called on the fragment itself.
     * */
    @JvmName("navGraphViewModelsOf")
    inline fun <reified VM : ViewModel> Fragment.navGraphViewModels(
            @IdRes navGraphId: Int,
            noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ): Lazy<VM> = navGraphViewModels(this, navGraphId, factoryProducer)

    /**
     * Creates a lazily resolved ViewModel, falling back to the fragment's default factory
     * when no factoryProducer is given.
     */
    @MainThread
    fun <VM : ViewModel> createViewModelLazy(
            fragment: Fragment,
            viewModelClass: KClass<VM>,
            storeProducer: () -> ViewModelStore,
            factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ): Lazy<VM> {
      // navGraphViewModels always passes a producer, so this fallback applies only to direct
      // callers.
      val factoryPromise = factoryProducer ?: {
        fragment.defaultViewModelProviderFactory
      }

      return ViewModelLazy(viewModelClass, storeProducer, factoryPromise)
    }

  }
}
