// Stand-in for T-MVVM's AbsViewModel (com.mvvm.base): the view model of a page.
package com.mvvm.base;

import android.arch.lifecycle.ViewModel;

public abstract class AbsViewModel extends ViewModel {

    /**
     * Loads the page's data again; a view model that holds data overrides it.
     */
    public void reload() {
    }
}
