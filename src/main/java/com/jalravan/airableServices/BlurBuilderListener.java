package com.jalravan.airableServices;

/**
 * Told when BlurBuilder.blur has finished an image.
 */
public interface BlurBuilderListener {

    void taskCompletionResult();
}
