/*
 * Exposes one shared instance, created lazily under a lock on first access.
 */
package com.talvolix.data.repository.local

class LocalDataManger {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocalDataManger() }
    }

}
