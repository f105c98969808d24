/*
 * Glide resource that holds a non-null File as its payload and has nothing to free when Glide
 * recycles it.
 */
package fileloader;

import java.io.File;
import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public class FileResource implements Resource {

    public final File file;

    public FileResource(File file) {
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @Override
    public Class getResourceClass() {
        // Returns the runtime class of the held file, for example File itself.
        return file.getClass();
    }

    @Override
    public final File get() {
        return file;
    }

    @Override
    public final int getSize() {
        // Counts as one unit, whatever the file's length on disk.
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

}
