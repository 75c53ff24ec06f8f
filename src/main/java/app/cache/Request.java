/*
 * Request description made of URL, method and parameter map. The builder fills in the URL and
 * params, and build() always sets the method to "post", so built requests take BaseApi's POST
 * branch.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

public class Request {

    public final String url;
    public final String method;
    public final Map<String, String> params;

    public Request(String url, String method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }


    public static class Builder {

        private String url;
        private String method;
        private Map<String, String> params;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The map is created on first use, so it stays null if no param is added; a repeated name
         * overwrites. The map is passed to the Request without copying.
         */
        public Builder addParam(String name, String value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(name, value);
            return this;
        }

        public Request build() {
            method = "post";    // 当前网络请求仅使用POST方式
            return new Request(url, method, params);
        }
    }
}
