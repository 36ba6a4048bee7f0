// Stand-in for the TakePhoto library (org.devio.takephoto): asked before each TakePhoto call.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    /** The call runs only when this answers GRANTED or NOT_NEED. */
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
