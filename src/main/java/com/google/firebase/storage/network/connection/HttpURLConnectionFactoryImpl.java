/*
 * Default connection factory that defers to URL.openConnection. That call returns a connection
 * object that has not connected yet; the network is reached only when the caller connects or
 * starts reading or writing.
 */
package com.google.firebase.storage.network.connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Default factory that opens connections straight from the URL itself.
 */
public class HttpURLConnectionFactoryImpl implements HttpURLConnectionFactory {
  @Override
  public HttpURLConnection createInstance(URL url) throws IOException {
    // The cast fails with ClassCastException for a non-HTTP scheme such as file:, because the
    // object returned is not an HttpURLConnection.
    return (HttpURLConnection) url.openConnection();
  }
}
