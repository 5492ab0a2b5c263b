package ia.nms.nbt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.kyori.adventure.nbt.BinaryTagIO;

/**
 * The root compound of a gzip-compressed NBT file. A file that does not exist yet starts empty and
 * is written by save().
 */
public class NFile extends NCompound {
    private final File file;

    /**
     * @throws UncheckedIOException if the file is not readable NBT
     */
    public NFile(File file) throws FileNotFoundException {
        this.file = file;
        // There is nothing to read yet. The compound stays empty until save creates the file.
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The reader sets no size limit on the file.
            read(BinaryTagIO.unlimitedReader().read(in, BinaryTagIO.Compression.GZIP));
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() throws IOException {
        // The absolute path has a parent even for a bare name such as data.dat, whose relative
        // File has a null parent.
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        BinaryTagIO.writer().write(toTag(), file.toPath(), BinaryTagIO.Compression.GZIP);
    }
}
