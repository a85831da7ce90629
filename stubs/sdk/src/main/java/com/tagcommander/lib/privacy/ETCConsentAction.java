// Stand-in for TagCommander Privacy's ETCConsentAction (com.tagcommander.lib.privacy).
package com.tagcommander.lib.privacy;

public enum ETCConsentAction { AcceptAll, RefuseAll, Save }
