package com.a3733.gamebox.api;

import android.app.Activity;

import com.a3733.gamebox.bean.ex.JBeanImageUpload;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app's calls that send files: each posts a multipart form to its own path under
 * {@link ApiDomain#getApiBaseUrl()} and answers as {@link HttpApi} does.
 */
public class HttpApiEx {

    private static final HttpApiEx INSTANCE = new HttpApiEx();

    public static HttpApiEx getInstance() {
        return INSTANCE;
    }

    /** Uploads the image file for use of the given kind ("comment", "etc", …); the answer says where it is kept. */
    public void uploadImage(String type, File file, Activity activity, ResponseListener<JBeanImageUpload> listener) {
        // Every common parameter from HttpApi.params() goes in first as a plain form field, then
        // "type" and the file, so this call carries the same fields as the other calls.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : HttpApi.getInstance().params().entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        body.addFormDataPart("type", type);
        // The part's file name is sent as it is on disk; only the media type below is derived from
        // it.
        body.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse(mediaType(file))));
        HttpApi.getInstance().send(activity, ApiDomain.getInstance().getApiBaseUrl() + "uploadImage", body.build(),
                JBeanImageUpload.class, listener);
    }

    /**
     * The media type comes from the file ending, ignoring case, so "A.PNG" gives image/png. Any
     * other ending, or none, is sent as image/jpeg.
     */
    private static String mediaType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }
}
