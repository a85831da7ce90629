package com.selvara.rest3.okhttp3;

public final class R {
    private R() {
    }
}
