/*
 * Stand-in for the video-app open SDK's config (oauth.OauthConfig): the client key.
 */
package oauth;

public class OauthConfig {
    public final String clientKey;

    public OauthConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
