/*
 * Origin of bytes read into a Buffer, with a Timeout. Its close may throw IOException.
 */
package streams;

import java.io.Closeable;
import java.io.IOException;

/**
 * 读取数据的Source
 *
 */
public interface Source extends Closeable {
    /**
     * 读取的数据量
     */
    long read(Buffer sink, long byteCount);
    Timeout timeout();
    @Override
    void close() throws IOException;

}
