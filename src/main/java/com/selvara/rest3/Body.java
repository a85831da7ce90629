/*
 * Supplies a body's content type and a Reader over its text.
 */
package com.selvara.rest3;

import java.io.Reader;

public interface Body {

  String contentType();

  Reader stream();

}
