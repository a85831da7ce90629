// Stand-in for TagCommander Privacy's ETCConsentSource (com.tagcommander.lib.privacy).
package com.tagcommander.lib.privacy;

public enum ETCConsentSource { Popup, PrivacyCenter }
