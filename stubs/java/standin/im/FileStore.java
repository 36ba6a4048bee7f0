// Stand-in for the IM service's file storage (the server side of com.tencent.imsdk): files of sent image,
// voice, file and video elements, each kept under a uuid in a folder of the app's cache (or the temp dir).
package standin.im;

import com.tencent.imsdk.TIMCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public final class FileStore {
    private File dir;

    public synchronized void setDir(File dir) {
        this.dir = dir;
    }

    public synchronized File file(String uuid) {
        if (dir == null) dir = new File(System.getProperty("java.io.tmpdir"), "imsdk_files");
        dir.mkdirs();
        return new File(dir, uuid);
    }

    /** Copies the local file in; returns its uuid. */
    public String put(String path) throws IOException {
        if (path == null || !new File(path).isFile()) throw new IOException("no file " + path);
        String uuid = UUID.randomUUID().toString().replace("-", "");
        Files.copy(new File(path).toPath(), file(uuid).toPath());
        return uuid;
    }

    /** Copies the stored file to path, then answers on the main thread. */
    public void get(String uuid, String path, TIMCallBack cb) {
        boolean ok;
        try {
            File to = new File(path == null ? "" : path);
            if (uuid == null || to.getPath().isEmpty() || to.isDirectory()) throw new IOException("cannot write " + path);
            if (to.getParentFile() != null) to.getParentFile().mkdirs();
            Files.copy(file(uuid).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ok = true;
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        if (cb == null) return;
        boolean done = ok;
        ImService.post(() -> {
            if (done) cb.onSuccess();
            else cb.onError(ImService.ERR_FILE, ImService.describe(ImService.ERR_FILE));
        });
    }
}
