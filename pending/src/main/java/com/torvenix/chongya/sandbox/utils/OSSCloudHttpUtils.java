/*
 * Fetches upload credentials for the game-archive module from the app's API domain and hands them
 * to a listener as a GVUploadInfo. initHttpOss sends an asynchronous GET keyed by the cached
 * system user's id, then parses the JSON "content" object inside OkHttp's callback. A network
 * failure, an empty body, a missing "content" key or any parse error reports null to the listener.
 */
package com.torvenix.chongya.sandbox.utils;

import android.text.TextUtils;

import com.torvenix.chongya.sandbox.bean.GVUploadInfo;

import java.io.IOException;

import app.base.config.AppProperties;
import app.base.core.data.cache.IdProvider;
import app.base.core.data.callback.ResultListener;
import app.base.core.network.RequestInterceptor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class OSSCloudHttpUtils {


    public static void initHttpOss(ResultListener<GVUploadInfo> resultListener) {

        // Each call builds its own client, with RequestInterceptor applied to this one request.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .build();

        // The path is appended straight onto API_DOMAIN, so that property must end with a slash.
        // If getSystemUserCache() returns null, reading .id throws here, before any request is
        // made.
        Request request = new Request.Builder()
                .url(AppProperties.getProperty("API_DOMAIN") + "api/public/v1/aliyun/oss/get-upload-info?userId=" + IdProvider.getSystemUserCache().id + "&systemModule=GAME_ARCHIVE")
                .get()
                .build();


        Call call = httpClient.newCall(request);
        // enqueue returns at once. Both callbacks run later on an OkHttp worker thread, so the
        // listener is not called on the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (resultListener != null) {
                    //失败，结果回调为null
                    resultListener.onResult(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null response or body returns without calling the listener at all, unlike
                // every other failure path below.
                if (response == null || response.body() == null) {
                    return;
                }
                // string() reads the whole body, and a body can be read only once.
                String responseStr = response.body().string();
                if (TextUtils.isEmpty(responseStr)) {//如果返回内容为空，那么返回失败
                    if (resultListener != null) {
                        resultListener.onResult(null);
                    }
                    return;
                }

                try {
                    // getString throws when a key is absent, so a "content" object that lacks any
                    // of the six fields falls into the catch and reports null.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.has("content")) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        String accessKeyId = content.getString("accessKeyId");
                        String accessKeySecret = content.getString("accessKeySecret");
                        String securityToken = content.getString("securityToken");
                        String expiration = content.getString("expiration");
                        String gameArchiveBucket = content.getString("gameArchiveBucket");
                        String gameArchiveUploadPath = content.getString("gameArchiveUploadPath");

                        GVUploadInfo gvUploadInfo = new GVUploadInfo();
                        gvUploadInfo.setAccessKeyId(accessKeyId);
                        gvUploadInfo.setAccessKeySecret(accessKeySecret);
                        gvUploadInfo.setExpiration(expiration);
                        gvUploadInfo.setSecurityToken(securityToken);
                        gvUploadInfo.setGameArchiveBucket(gameArchiveBucket);
                        gvUploadInfo.setGameArchiveUploadPath(gameArchiveUploadPath);

                        if (resultListener != null) {
                            //成功，结果回调成功
                            resultListener.onResult(gvUploadInfo);
                        }
                    } else {//如果服务端返回内容没有content，那么回到失败
                        if (resultListener != null) {
                            resultListener.onResult(null);
                        }
                    }
                } catch (Exception e) {
                    //异常，结果回调为null
                    if (resultListener != null) {
                        resultListener.onResult(null);
                    }
                }
            }
        });

    }
}
