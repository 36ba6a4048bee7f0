// Stand-in for the TakePhoto library (org.devio.takephoto): the files of one picked image.
package org.devio.takephoto.model;

public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The compressed file, or null when compression is off. */
    public String getCompressPath() {
        return compressPath;
    }
}
