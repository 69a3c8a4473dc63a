/*
 * Extends Sink with an in-memory Buffer that stages writes, and is also usable as a
 * WritableByteChannel. Each write method returns the same sink so calls can be chained. The emit
 * methods and flush control when staged bytes move on to the underlying destination.
 */
package streams;

import java.nio.channels.WritableByteChannel;

/**
 * 缓冲sink
 *
 */
public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    Buffer getBuffer();

    /**
     * 将字节串内容写入
     */
    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    long writeAll(Source source);

    BufferedSink writeUtf8(String string);

    BufferedSink writeByte(int b);

    BufferedSink writeShort(int s);

    BufferedSink writeInt(int i);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeHexadecimalUnsignedLong(long v);

    BufferedSink emitCompleteSegments();

    BufferedSink emit();

    /**
     * 强制将数据写入目标
     */
    @Override
    void flush();

}
