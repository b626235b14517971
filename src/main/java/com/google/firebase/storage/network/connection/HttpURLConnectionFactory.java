/*
 * One-method interface that turns a URL into an HttpURLConnection, so where connections come from
 * can be changed by supplying another implementation.
 */
package com.google.firebase.storage.network.connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Creates the connection for a URL. Implementations may throw IOException when the connection
 * cannot be opened.
 */
public interface HttpURLConnectionFactory {
  HttpURLConnection createInstance(URL url) throws IOException;
}
