// Stand-in for Tencent COS SDK (not served on Maven Central): only the members this app calls; uploads go to the backend stand-in.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.net.URLConnection;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads to the backend set by the system property live.backend: PUT &lt;live.backend&gt;/cos/&lt;bucket&gt;/&lt;cosPath&gt;
 * with the file as body and the credentials' secret id and session token in the headers x-cos-secret-id and
 * x-cos-security-token. That URL is the result's accessUrl.
 */
public class CosXmlService {
    private static final OkHttpClient client = new OkHttpClient();

    private final QCloudCredentialProvider credentialProvider;

    /**
     * This stub ignores config, while in the COS SDK config sets the region that picks the
     * endpoint, which here comes from live.backend.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    /** Uploads on a background thread, then tells the listener there; every failure is a CosXmlClientException. */
    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result;
                try {
                    result = putObject(request);
                } catch (CosXmlClientException e) {
                    listener.onFail(request, e, null);
                    return;
                } catch (Exception e) {
                    listener.onFail(request, new CosXmlClientException(e), null);
                    return;
                }
                listener.onSuccess(request, result);
            }
        });
    }

    private PutObjectResult putObject(PutObjectRequest request) throws Exception {
        String backend = System.getProperty("live.backend");
        HttpUrl base = backend == null ? null : HttpUrl.parse(backend);
        if (base == null) throw new CosXmlClientException("no storage server: live.backend is not set");
        if (request.getBucket() == null || request.getBucket().isEmpty() || request.getCosPath() == null) {
            throw new CosXmlClientException("bucket or cosPath is empty");
        }
        File file = new File(String.valueOf(request.getSrcPath()));
        if (!file.isFile()) throw new CosXmlClientException("no such file: " + request.getSrcPath());
        HttpUrl url = base.newBuilder()
                .addPathSegment("cos")
                .addPathSegment(request.getBucket())
                .addPathSegments(request.getCosPath())
                .build();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        Request.Builder put = new Request.Builder()
                .url(url)
                .put(RequestBody.create(file, MediaType.parse(type != null ? type : "application/octet-stream")));
        // Only the secret id and token are sent, as headers, while the COS SDK signs each request
        // with the credentials.
        QCloudCredentials credentials = credentialProvider.getCredentials();
        if (credentials.getSecretId() != null) put.header("x-cos-secret-id", credentials.getSecretId());
        if (credentials instanceof SessionQCloudCredentials && ((SessionQCloudCredentials) credentials).getToken() != null) {
            put.header("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
        }
        try (Response response = client.newCall(put.build()).execute()) {
            if (!response.isSuccessful()) {
                // HTTP errors fail with a CosXmlClientException here, while the COS SDK reports
                // them as a CosXmlServiceException in the listener's third argument.
                throw new CosXmlClientException("upload failed: HTTP " + response.code() + " " + response.message());
            }
        }
        PutObjectResult result = new PutObjectResult();
        result.accessUrl = url.toString();
        return result;
    }
}
