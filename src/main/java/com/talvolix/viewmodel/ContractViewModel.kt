/*
 * Fetches the contact list through apiService inside the view model's request helper and hands it
 * to the caller's callback, passing null when the request fails.
 */
package com.talvolix.viewmodel

import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.Contact
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

class ContractViewModel:BaseViewModel() {

    fun getContact(callback: (ArrayList<Contact>?) -> Unit) {
        request({ apiService.get_contact() },
            {
                callback(it)
            },
            {
                callback(null)
            }, true)
    }
}
