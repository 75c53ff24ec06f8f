/*
 * OkHttp interceptor that appends the common parameters from CommonParamsUtil to outgoing form and
 * multipart bodies. For a FormBody it copies the existing pairs, adds the extras after them and
 * rebuilds the body with HttpClient.buildFormBody. For a MultipartBody it re-adds each part, then
 * one form-data part per extra pair. A request with no body, another body type, or an empty extras
 * list goes through unchanged. A rebuilt request is always sent through post().
 */
package net.jalvovia;

import com.ss.union.gamecommon.util.CommonParamsUtil;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FormParamsInterceptor implements Interceptor {

    public FormParamsInterceptor() {

    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        RequestBody spb;
        if(original.body() instanceof FormBody){
            spb = original.body();
            List<BasicNameValue> extraParams = new ArrayList<>();
            // Extras are gathered anew for each request, so their values reflect the moment of
            // sending.
            CommonParamsUtil.addCommonParams(extraParams, true, true);
            if (extraParams.isEmpty()) {
                return chain.proceed(original);
            }

            //appending new parameters and recreating the request
            FormBody currPb = (FormBody) spb;
            List<BasicNameValue> mutableParams = new ArrayList<>();
            for (int i = 0; i < currPb.size(); i++) {
                // FormBody.name and value return decoded text, so the pairs are copied in plain
                // form before the body is rebuilt.
                mutableParams.add(new BasicNameValue(currPb.name(i), currPb.value(i)));
            }
            mutableParams.addAll(extraParams);
            Request.Builder cloneBuilder = original.newBuilder();
            cloneBuilder.post(HttpClient.buildFormBody(mutableParams));

            return chain.proceed(cloneBuilder.build());
        } else if (original.body() instanceof MultipartBody) {
            List<BasicNameValue> extraParams = new ArrayList<>();
            CommonParamsUtil.addCommonParams(extraParams, true, true);
            if (extraParams.isEmpty()) {
                return chain.proceed(original);
            }

            // A fresh builder gets a new boundary and FORM type in place of the original multipart
            // type.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            MultipartBody currPb = (MultipartBody) original.body();
            multipartBuilder.setType(MultipartBody.FORM);
            for (int i = 0; i < currPb.size(); i++) {
                multipartBuilder.addPart(currPb.part(i));
            }
            for (BasicNameValue bnv : extraParams) {
                // Extras are appended even if a part with the same name exists, so both reach the
                // server.
                multipartBuilder.addFormDataPart(bnv.getName(), bnv.getValue());
            }
            //appending new parameters and recreating the request
            Request.Builder cloneBuilder = original.newBuilder();
            cloneBuilder.post(multipartBuilder.build());

            return chain.proceed(cloneBuilder.build());
        } else{
            return chain.proceed(original);
        }
    }
}
