/*
 * Hostname verifier for connections whose URL may differ from the intended host: it checks the
 * session against the Host request header, or the URL host when unset, using the platform default
 * verifier.
 */
package app.net.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class HostHeaderVerifier implements HostnameVerifier {

  final HttpsURLConnection connection;
  final ResourceInterceptWebViewClient client;

  HostHeaderVerifier(ResourceInterceptWebViewClient client, HttpsURLConnection connection) {
    this.client = client;
    this.connection = connection;
  }

  @Override public boolean verify(String hostname, SSLSession session) {
    String host = connection.getRequestProperty("Host");
    if (host == null) {
      host = connection.getURL().getHost();
    }
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
  }
}
