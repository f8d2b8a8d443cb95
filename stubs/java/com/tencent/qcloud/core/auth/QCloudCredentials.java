// Stand-in for Tencent COS SDK (not served on Maven Central): only the members this app calls; uploads go to the backend stand-in.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();
}
