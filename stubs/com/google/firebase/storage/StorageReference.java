// Stand-in for Firebase Storage's StorageReference: a path whose bytes are read from the storage.dir folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // An empty name keeps this path here, while Firebase Storage rejects a null or empty child
        // name.
        String child = pathString.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(path.isEmpty() ? child : child.isEmpty() ? path : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        String dir = System.getProperty(FirebaseStorage.DIR_PROPERTY);
        try {
            File file = new File(dir == null ? "" : dir, path);
            if (dir == null || !file.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + getPath());
            }
            if (file.length() > maxDownloadSizeBytes) {
                throw new IndexOutOfBoundsException("the maximum allowed buffer size was exceeded.");
            }
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public String toString() {
        return "gs://" + System.getProperty(FirebaseStorage.DIR_PROPERTY) + getPath();
    }
}
