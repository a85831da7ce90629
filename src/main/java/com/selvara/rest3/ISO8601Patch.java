package com.selvara.rest3;

/**
 * Rewrites ISO 8601 text into a form that SimpleDateFormat's {@code Z} pattern reads: a trailing
 * {@code Z} becomes {@code +0000}, an offset {@code +01:00} becomes {@code +0100}, and fractional
 * seconds longer than milliseconds are cut to milliseconds.
 */
class ISO8601Patch {

  static String patch(String input) {
    return input.trim()
        .replaceFirst("(\\.\\d{3})\\d+", "$1")
        .replaceFirst("Z$", "+0000")
        .replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2");
  }
}
