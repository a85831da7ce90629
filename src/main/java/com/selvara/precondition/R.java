package com.selvara.precondition;

public final class R {

    private R()
    {
        // empty
    }
}
