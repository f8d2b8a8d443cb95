// Stand-in for Tencent COS SDK (not served on Maven Central): only the members this app calls; uploads go to the backend stand-in.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/** Hands CosXmlService the keys to upload with; the app implements it. */
public interface QCloudCredentialProvider {
    QCloudCredentials getCredentials() throws QCloudClientException;
}
