/*
 * Maps animation time to progress with a decaying cosine bounce.
 */
package com.pridavo.utils;

import android.view.animation.Interpolator;

/**
 * Bounce interpolator based on a damped cosine oscillation.
 */
public class BasicBounceInterpolator implements Interpolator {
    private double mAmplitude;
    private double mFrequency;

    public BasicBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // Computes 1 - e^(-t/amplitude)·cos(frequency·t): 0 at t = 0, then swinging about 1 with
        // shrinking swings.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
