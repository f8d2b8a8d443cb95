// Stand-in for Tencent COS SDK (not served on Maven Central): only the members this app calls; uploads go to the backend stand-in.
package com.tencent.cos.xml;

import com.tencent.qcloud.core.task.RetryStrategy;

public class CosXmlServiceConfig {
    private final String region;
    private final boolean https;
    private final RetryStrategy retryStrategy;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
        retryStrategy = builder.retryStrategy;
    }

    public String getRegion() {
        return region;
    }

    public boolean isHttps() {
        return https;
    }

    public RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    public static class Builder {
        private String region;
        private boolean https;
        private RetryStrategy retryStrategy = RetryStrategy.FAIL_FAST;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
