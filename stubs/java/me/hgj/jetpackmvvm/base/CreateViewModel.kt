// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not on Maven Central): only the members this app calls.
package me.hgj.jetpackmvvm.base

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/** The view model of the class given as the first BaseViewModel type argument up the superclass chain. */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> ViewModelStoreOwner.createViewModel(): VM {
    var cls: Class<*>? = javaClass
    while (cls != null) {
        val arg = (cls.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
        if (arg is Class<*> && BaseViewModel::class.java.isAssignableFrom(arg)) {
            return ViewModelProvider(this).get(arg as Class<VM>)
        }
        cls = cls.superclass
    }
    error("${javaClass.name} names no BaseViewModel type")
}
