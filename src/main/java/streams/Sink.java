/*
 * Destination for bytes taken from a Buffer, with a Timeout. Its flush and close declare no
 * checked IOException.
 */
package streams;

import java.io.Closeable;
import java.io.Flushable;

/**
 * sink
 *
 */
public interface Sink extends Closeable, Flushable {

    /**
     * 将source中的byteCount字节写入
     */
    void write(Buffer source, long byteCount);

    /**
     * 强制将之前的数据传递给最终目标
     */
    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}
