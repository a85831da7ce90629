/*
 * Creates a file-private SLF4J logger keyed to the BrowserInfoWebView class.
 */
package com.pridavo.browserinfowebview

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger(BrowserInfoWebView::class.java)
