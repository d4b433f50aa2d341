/*
 * The timings and amplitudes lists are read index by index and must be the same length:
 * gameVibratorAmplitude throws before vibrating when they differ, as GameServicesTest checks.
 */
package com.evlaza.sdk.model;

import java.util.List;

/**
 * A vibration waveform: timings in milliseconds, amplitudes 0-255, repeat -1 once or an index to
 * loop from.
 */
public class VibratorAmplitudeData {

    public List<Integer> timings;
    public List<Integer> amplitudes;
    public int repeat;

    public List<Integer> getTimings() {
        return timings;
    }

    public List<Integer> getAmplitudes() {
        return amplitudes;
    }

    public int getRepeat() {
        return repeat;
    }
}
