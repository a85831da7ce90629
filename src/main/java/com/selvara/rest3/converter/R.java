package com.selvara.rest3.converter;

public final class R {
    private R() {
    }
}
