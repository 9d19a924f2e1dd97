package com.jalravan.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The player's time labels: MM:SS under an hour, H:MM:SS from an hour on. */
public class ConvertDurationTest {

    @Test
    public void formatsMinutesAndSecondsUnderAnHourAndHoursAbove() {
        ConvertDuration convert = new ConvertDuration();
        assertEquals("00:00", convert.formatTimeFromMilliseconds(0));
        assertEquals("01:05", convert.formatTimeFromMilliseconds(65000));
        assertEquals("1:02:05", convert.formatTimeFromMilliseconds(3725000));
    }
}
