// Stand-in for the TakePhoto library (org.devio.takephoto): how a picked image is compressed.
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

public class CompressConfig {

    private final LubanOptions lubanOptions;
    private boolean reserveRaw;

    private CompressConfig(LubanOptions lubanOptions) {
        this.lubanOptions = lubanOptions;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    /** true keeps the uncompressed file next to the compressed one; false deletes it. */
    public void enableReserveRaw(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
    }

    public boolean isEnableReserveRaw() {
        return reserveRaw;
    }

    public LubanOptions getLubanOptions() {
        return lubanOptions;
    }
}
