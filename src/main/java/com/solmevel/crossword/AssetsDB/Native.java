/*
 * Loads a native library on class initialization and declares one static native routine over a
 * byte array.
 */
package com.solmevel.crossword.AssetsDB;

public abstract class Native {

    static {
        System.loadLibrary("nativel");
    }

    static native public void process(byte[] data, int dataSize, int readPos, int writePos);

}
