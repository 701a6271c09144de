package com.eltavan.visij;

import java.io.InputStream;

/**
 * Interface for accessing files as streams for a VISIJ emulator.
 *
 */
public interface InputStreamProvider {
    /**
     * @return The number of files that are available.
     */
    int getAvailable();

    /**
     * Returns a stream that represents the ith file.
     * @param i The index of the file.
     * @return A stream that represents the ith file.
     */
    InputStream getInputStream(int i);

}
