/*
 * Throws AssertionError with the given message, or a default one, when a condition is false.
 */
package com.selvara.promises.rest3;

final class AssertUtils {
  static void precondition(boolean b, String message) {
    if (!b) {
      throw new AssertionError(message);
    }
  }
  static void precondition(boolean b) {
    precondition(b, "precondition failed");
  }
}
