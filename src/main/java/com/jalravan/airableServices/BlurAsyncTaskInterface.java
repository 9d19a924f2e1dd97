package com.jalravan.airableServices;

/**
 * Told when an AirableBluringAsyncTask has set its blurred image.
 */
public interface BlurAsyncTaskInterface {

    void blurTaskCompleted();
}
