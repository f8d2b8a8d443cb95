/*
 * Bridges an object-storage upload result to a nullable-string callback: success passes the
 * uploaded object's access URL, failure passes null.
 */
package com.talvolix.app.event

import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.`object`.PutObjectResult
import me.hgj.jetpackmvvm.util.LogUtils

class AppViewModelUpLoadImageListener(private val callback: (String?) -> Unit) :
    CosXmlResultListener {

    override fun onSuccess(cosXmlRequest: CosXmlRequest, result: CosXmlResult) {
        // The result is read as a put-object result to get its access URL.
        val putObjectResult = result as PutObjectResult
        callback.invoke(putObjectResult.accessUrl)
    }

    override fun onFail(
        cosXmlRequest: CosXmlRequest,
        clientException: CosXmlClientException?,
        serviceException: CosXmlServiceException?
    ) {
        LogUtils.debugInfo(cosXmlRequest.toString())
        clientException?.printStackTrace()
        serviceException?.printStackTrace()
        // Null is the only failure signal the callback gets; the errors are only logged and
        // printed before it.
        callback.invoke(null)
    }

}
