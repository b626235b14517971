package com.google.firebase.storage.k0.c;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Default factory that opens connections straight from the URL itself.
 */
public class b implements a {
  @Override
  public HttpURLConnection a(URL url) throws IOException {
    // The cast fails with ClassCastException for a non-HTTP scheme such as file:, because the
    // object returned is not an HttpURLConnection.
    return (HttpURLConnection) url.openConnection();
  }
}
