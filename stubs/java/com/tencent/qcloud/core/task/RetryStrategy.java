// Stand-in for Tencent COS SDK (not served on Maven Central): only the members this app calls; uploads go to the backend stand-in.
package com.tencent.qcloud.core.task;

public class RetryStrategy {
    /** One attempt, no retry (the only strategy this stand-in has). */
    public static final RetryStrategy FAIL_FAST = new RetryStrategy();

    private RetryStrategy() {
    }
}
