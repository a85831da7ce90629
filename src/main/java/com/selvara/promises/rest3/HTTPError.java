package com.selvara.promises.rest3;

import java.io.IOException;

import org.json.JSONObject;

/**
 * An HTTPError that encapsulates an unsuccessful HTTP response and permits analysis of it.
 */
@SuppressWarnings("unused")
public abstract class HTTPError extends Exception {

  /**
   * Package-private, so only classes in this package can subclass it. The message becomes the
   * exception message that callers of the promise see when it is rejected.
   */
  HTTPError(String s) {
    super(s);
  }

  /**
   * The HTTP status code of this error
   *
   * @return the HTTP status code
   */
  public abstract int statusCode();

  /**
   * The HTTP response body, as a text
   *
   * @return the response body
   * @throws IOException if the body can not be read for some reason
   */
  public abstract String responseBody() throws IOException;

  /**
   * Returns the response body as a JSON object. Converts the body into
   * an org.json.JSONObject if its "Content-Type" header has the value "application/json".
   *
   * @return a JSON object, or null
   * @throws IOException if a problem occurs while accessing the response body
   */
  public abstract JSONObject responseAsJSONObject() throws IOException;

}
