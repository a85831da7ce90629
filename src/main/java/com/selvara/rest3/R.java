package com.selvara.rest3;

public final class R {

    private R() {}
}
