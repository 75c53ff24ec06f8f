/*
 * Stand-in for the video-app open SDK's init entry (oauth.OauthClient): keeps the
 * client key that authorization needs.
 */
package oauth;

public class OauthClient {
    protected static String clientKey;

    public static void init(OauthConfig config) {
        clientKey = config.clientKey;
    }
}
