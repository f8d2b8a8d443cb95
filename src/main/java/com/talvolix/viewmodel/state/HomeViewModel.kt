/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package com.talvolix.viewmodel.state

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class HomeViewModel : BaseViewModel() {
}
