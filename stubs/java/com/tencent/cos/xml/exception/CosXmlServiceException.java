// Stand-in for Tencent COS SDK (not served on Maven Central): only the members this app calls; uploads go to the backend stand-in.
package com.tencent.cos.xml.exception;

/** An error the storage service answered with (this stand-in reports every failure as a CosXmlClientException). */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
