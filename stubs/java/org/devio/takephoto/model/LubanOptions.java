// Stand-in for the TakePhoto library (org.devio.takephoto): the limits a compressed image must keep to.
package org.devio.takephoto.model;

public class LubanOptions {

    private int maxWidth;
    private int maxHeight;
    private int maxSize;

    /** Largest width in pixels; 0 means no limit. */
    public int getMaxWidth() {
        return maxWidth;
    }

    /** Largest height in pixels; 0 means no limit. */
    public int getMaxHeight() {
        return maxHeight;
    }

    /** Largest file size in KB; 0 means no limit. */
    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public Builder setMaxSize(int maxSizeKb) {
            options.maxSize = maxSizeKb;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
