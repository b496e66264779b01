package com.taldavo.sdk.internal.vidyo;

/**
 * Holds the directory from which the vidyo native libraries are loaded.
 */

public class VidyoLibraryPath {

    /**
     * Null means the libraries are loaded by name through System.loadLibrary.
     */
    private static String libraryPath;

    public static String getLibraryPath() {
        return libraryPath;
    }

    public static void setLibraryPath(String libraryPath) {
        VidyoLibraryPath.libraryPath = libraryPath;
    }

}
