// Stand-in for the TakePhoto library (org.devio.takephoto): picking options.
package org.devio.takephoto.model;

public class TakePhotoOptions {

    private boolean correctImage;

    /** Whether a compressed photo is turned upright as its EXIF orientation says. */
    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        /** The stand-in has no gallery of its own: the system picker is always used, whatever is passed. */
        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
