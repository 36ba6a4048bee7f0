// Stand-in for the TakePhoto library (org.devio.takephoto): the outcome of one pick.
package org.devio.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    /** The picked image; null when the pick failed before a file was found. */
    public TImage getImage() {
        return image;
    }
}
