package com.google.firebase.storage.k0.c;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Creates the connection for a URL. Implementations may throw IOException when the connection
 * cannot be opened.
 */
public interface a {
  HttpURLConnection a(URL url) throws IOException;
}
