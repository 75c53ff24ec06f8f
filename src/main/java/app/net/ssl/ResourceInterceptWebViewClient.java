/*
 * WebView client that serves page resources itself when MonitorClient rewrites their URL, and
 * reports main-frame load errors. shouldInterceptRequest calls interceptResource. That returns
 * null, so the WebView loads the resource normally, unless the URL changed, the scheme is http or
 * https, the method is GET and the content type passes the filter. When all of these hold, it
 * fetches the rewritten URL over HttpURLConnection. It sends the WebView's cookies with the
 * request and stores Set-Cookie values in CookieManager under the original URL. HTTPS connections
 * use HostHeaderSocketFactory and HostHeaderVerifier, so TLS naming follows the Host header set on
 * the connection.
 */
package app.net.ssl;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ext.monitor.sdk.client.MonitorClient;
import sdk.monitor.event.MonitorEvent;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ResourceInterceptWebViewClient extends WebViewClient {

  private String signingKey = "YOUR_APP_ID";

  /**
   * Any exception thrown here is swallowed by shouldInterceptRequest, which then falls back to
   * default loading. Before Lollipop it returns null at once.
   */
  private WebResourceResponse interceptResource(WebView view, WebResourceRequest request)
      throws Exception {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return null;
    }
    Uri uri = request.getUrl();
    String urlString = uri.toString();
    String rewriteUrlString = rewriteUrl(urlString);
    // An unchanged URL is left to the WebView, so only rewritten resources are fetched here.
    if (urlString.equals(rewriteUrlString)) {
      return null;
    }
    String scheme = uri.getScheme().trim();
    String method = request.getMethod();
    Map<String, String> headers = request.getRequestHeaders();
    if (!(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
      return null;
    }
    if (!method.equalsIgnoreCase("get")) {
      return null;
    }
    // Cookies come from CookieManager only when the WebView sent no header whose name contains
    // Cookie. The request's own header map is changed in place and then forwarded.
    if (headers != null && !hasCookieHeader(headers)) {
      addCookieHeader(headers, urlString);
    }
    // openConnection follows redirects itself and returns null on any failure, which sends the
    // resource back to default loading.
    URLConnection connection = openConnection(rewriteUrlString, headers);
    if (connection == null) {
      return null;
    }
    String contentTypeString = connection.getContentType();
    String mimeType = extractMimeType(contentTypeString);
    String encoding = extractCharset(contentTypeString);
    int statusCode = ((HttpURLConnection) connection).getResponseCode();
    String reasonPhrase = ((HttpURLConnection) connection).getResponseMessage();
    // Without a charset, only image, audio, video and text/html responses are served; other types
    // with no charset, such as text/css, go back to the WebView. With no content type at all,
    // nothing is served.
    if (!TextUtils.isEmpty(mimeType)) {
      if (TextUtils.isEmpty(encoding)) {
        if (!isMediaType(mimeType) && !mimeType.equals("text/html")) {
          return null;
        }
      }
      WebResourceResponse response =
          new WebResourceResponse(mimeType, encoding, connection.getInputStream());
      response.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
      // Each response header name is copied with the single value getHeaderField returns. A
      // Set-Cookie header is also stored under the original, not the rewritten, URL, so later
      // requests to the page's address carry it.
      Set<String> keys = connection.getHeaderFields().keySet();
      Map<String, String> responseHeaders = new HashMap<>();
      for (String key : keys) {
        responseHeaders.put(key, connection.getHeaderField(key));
        if ("set-cookie".equalsIgnoreCase(key)) {
          storeCookie(view.getContext(), urlString, connection.getHeaderField(key));
        }
      }
      response.setResponseHeaders(responseHeaders);
      return response;
    }
    return null;
  }

  /**
   * The report carries only the URL and a new Exception with no message; the WebResourceError
   * details are not included.
   */
  private void reportError(String url) {
    MonitorEvent event = new MonitorEvent(url);
    MonitorClient.getInstance().reportError(signingKey, event, new Exception());
  }

  /**
   * Prefix match on the MIME type, so image/png, audio/mpeg and video/mp4 all count.
   */
  private boolean isMediaType(String mimeType) {
    return mimeType.startsWith("image") || mimeType.startsWith("audio") || mimeType.startsWith(
        "video");
  }

  /**
   * Returns the part before the first semicolon, so text/html; charset=utf-8 gives text/html and a
   * bare text/css stays text/css.
   */
  private String extractMimeType(String contentType) {
    if (contentType == null) {
      return null;
    }
    String[] split = contentType.split(";");
    return split[0];
  }

  /**
   * Reads only the second semicolon-separated part and returns everything after its first equals
   * sign. Example: text/html; charset=utf-8 gives utf-8, and text/html alone gives null.
   */
  private String extractCharset(String contentType) {
    if (contentType == null) {
      return null;
    }
    String[] split = contentType.split(";");
    if (split.length <= 1) {
      return null;
    }
    String result = split[1];

    if (!result.contains("=")) {
      return null;
    }
    int index = result.indexOf("=");
    result = result.substring(index + 1);
    return result;
  }

  @Override public void onReceivedError(WebView view, WebResourceRequest request,
      WebResourceError error) {
    super.onReceivedError(view, request, error);
    try {
      // Only main-frame failures on API 21 and above are reported; subresource errors and any
      // exception thrown while reporting are ignored.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (request.isForMainFrame()) {
          reportError(request.getUrl().toString());
        }
      }
    } catch (Throwable ignore) {
    }
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    WebResourceResponse response = null;
    // Any Throwable from the custom fetch is discarded, and the request falls through to the
    // default handling.
    try {
      response = interceptResource(view, request);
    } catch (Throwable ignore) {
    }
    if (response == null) {
      return super.shouldInterceptRequest(view, request);
    }
    return response;
  }

  private String rewriteUrl(String urlString) {
    return MonitorClient.getInstance().replaceUrl(signingKey, urlString);
  }

  private void addCookieHeader(Map<String, String> headers, String urlString) {
    // Failures while reading cookies are swallowed, and an empty cookie string adds no header.
    try {
      String cookie = CookieManager.getInstance().getCookie(urlString);
      if (!TextUtils.isEmpty(cookie)) {
        headers.put("Cookie", cookie);
      }
    } catch (Throwable ignore) {
    }
  }

  private void storeCookie(Context context, String urlString, String cookie) {
    try {
      // On older releases CookieSyncManager is created before its getInstance is used below; any
      // failure in storing the cookie is ignored.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        CookieSyncManager.createInstance(context.getApplicationContext());
      }
      // Keep only the name=value part, drop the cookie attributes
      int end = cookie.indexOf(";");
      // Example: SID=abc; Path=/; HttpOnly is stored as SID=abc.
      if (end >= 0) {
        cookie = cookie.substring(0, end);
      }
      CookieManager.getInstance().setCookie(urlString, cookie);
      CookieSyncManager.getInstance().sync();
    } catch (Throwable ignore) {
    }
  }

  /**
   * Opens the URL with the WebView's headers and reads the status, so redirects can be followed by
   * hand. Returns null on any exception or on a 3xx response without a Location header.
   */
  private URLConnection openConnection(String urlString, Map<String, String> headers) {
    try {
      URL url = new URL(urlString);
      HttpURLConnection result = (HttpURLConnection) url.openConnection();

      if (headers != null) {
        Set<Map.Entry<String, String>> entrySet = headers.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
          result.setRequestProperty(entry.getKey(), entry.getValue());
        }
      }

      // Host is set after the copied headers, so it overrides any Host the WebView sent; the HTTPS
      // socket factory and verifier read this same property.
      result.setRequestProperty("Host", url.getHost());

      result.setConnectTimeout(30000);
      result.setReadTimeout(30000);
      // Automatic redirects are off, so each hop is reopened through this method with the same
      // headers and the HTTPS hooks.
      result.setInstanceFollowRedirects(false);
      if (result instanceof HttpsURLConnection) {
        HttpsURLConnection resultHttps = (HttpsURLConnection) result;
        resultHttps.setSSLSocketFactory(new HostHeaderSocketFactory(resultHttps));
        resultHttps.setHostnameVerifier(new HostHeaderVerifier(this, resultHttps));
      }
      // getResponseCode sends the request, so the TLS handshake and the Host-based check happen
      // here.
      int statusCode = result.getResponseCode();
      if (isRedirectCode(statusCode)) {
        String location = result.getHeaderField("Location");
        if (location == null) {
          location = result.getHeaderField("location");
        }
        if (null != location) {
          if (!(location.startsWith("http://") || location.startsWith("https://"))) {
            URL oldUrl = new URL(urlString);
            location = oldUrl.getProtocol() + "://" + oldUrl.getHost() + location;
          }
          return openConnection(location, headers);
        }
        return null;
      }
      return result;
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private boolean hasCookieHeader(Map<String, String> headers) {
    for (Map.Entry<String, String> entry : headers.entrySet()) {
      // Matches a case-sensitive substring of the header name, so Cookie and Set-Cookie count but
      // a lowercase cookie does not.
      if (entry.getKey().contains("Cookie")) {
        return true;
      }
    }
    return false;
  }

  private boolean isRedirectCode(int statusCode) {
    // Any status from 300 to 399 counts as a redirect.
    return statusCode >= 300 && statusCode < 400;
  }

  /**
   * SSL socket factory whose layered createSocket uses the connection's Host header for SNI and
   * for hostname checking.
   */
  class HostHeaderSocketFactory extends SSLSocketFactory {
    private final String logTag = HostHeaderSocketFactory.class.getSimpleName();
    HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private HttpsURLConnection connection;

    public HostHeaderSocketFactory(HttpsURLConnection connection) {
      this.connection = connection;
    }

    // Uses the Host header (if set) for SNI and hostname verification
    @Override public java.net.Socket createSocket(java.net.Socket s, String host, int port,
        boolean autoClose) throws IOException {
      String peerName = connection.getRequestProperty("Host");
      if (peerName == null) {
        peerName = host;
      }
      // Takes the peer address from the plain socket that is already connected, closes that socket
      // when autoClose asks, and opens a new SSL socket to the same address and port.
      InetAddress address = s.getInetAddress();
      if (autoClose) {
        s.close();
      }
      // A handshake timeout of 0 means the platform applies no handshake timeout.
      SSLCertificateSocketFactory socketFactory =
          (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);

      SSLSocket ss = (SSLSocket) socketFactory.createSocket(address, port);

      // Only current TLS versions; SSLv3, TLSv1 and TLSv1.1 stay off.
      List<String> protocols = new ArrayList<>();
      for (String protocol : ss.getSupportedProtocols()) {
        if (protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) {
          protocols.add(protocol);
        }
      }
      ss.setEnabledProtocols(protocols.toArray(new String[0]));

      // From API 17, setHostname is public on SSLCertificateSocketFactory. Older releases are
      // reached by reflection, and if that fails the socket continues without a hostname set.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        socketFactory.setHostname(ss, peerName);
      } else {
        try {
          Method setHostname =
              ss.getClass().getMethod("setHostname", new Class[] { String.class });
          setHostname.invoke(ss, peerName);
        } catch (Exception ignored) {
        }
      }

      // getSession() runs the handshake; a certificate that does not match peerName makes this
      // throw before the socket is handed back.
      SSLSession session = ss.getSession();
      if (!defaultVerifier.verify(peerName, session)) {
        throw new SSLPeerUnverifiedException("Cannot verify hostname: " + peerName);
      }

      return ss;
    }

    @Override public String[] getDefaultCipherSuites() {
      return new String[0];
    }

    @Override public String[] getSupportedCipherSuites() {
      return new String[0];
    }

    @Override public java.net.Socket createSocket() throws IOException {
      return null;
    }

    @Override public java.net.Socket createSocket(String host, int port)
        throws IOException, UnknownHostException {
      return null;
    }

    @Override public java.net.Socket createSocket(String host, int port, InetAddress localHost,
        int localPort) throws IOException, UnknownHostException {
      return null;
    }

    @Override public java.net.Socket createSocket(InetAddress host, int port) throws IOException {
      return null;
    }

    @Override
    public java.net.Socket createSocket(InetAddress address, int port, InetAddress localAddress,
        int localPort) throws IOException {
      return null;
    }
  }
}
