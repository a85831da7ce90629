/*
 * Turns a Body into a list of Resources; a Factory creates a decoder for a given body.
 */
package com.selvara.rest3;

import java.io.IOException;
import java.util.List;

public interface Decoder {

  List<Resource> decode(Body body) throws IOException;

  interface Factory {
    Decoder newInstance(Body body);
  }

}
