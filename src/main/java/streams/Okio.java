package streams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Each factory here forwards to IoAdapters for file, stream and socket endpoints, or to IoBuffers
 * for buffering and the blackhole sink.
 */
public abstract class  Okio {

    /**
     * @param file 文件
     * @return Sink
     * @throws FileNotFoundException e
     */
    public static final Sink sink(File file) throws FileNotFoundException {
        return IoAdapters.sink(file);
    }

    /**
     * @param file   文件
     * @param append 是否追加
     * @return Sink
     */
    public static final Sink sink(File file, boolean append) {
        // Unlike sink(File), this overload declares no checked exception.
        return IoAdapters.sink(file, append);
    }

    /**
     * 带默认参数掩码的文件sink
     *
     * @return Sink
     */
    public static Sink sink(File file, boolean append, int mask, Object marker) {
        return IoAdapters.sink(file, append, mask, marker);
    }

    /**
     * @param out Output stream.
     * @return Sink
     */
    public static final Sink sink(OutputStream out) {
        return IoAdapters.sink(out);
    }

    /**
     * @param socket 套接字
     * @return Sink
     * @throws IOException
     */
    public static final Sink sink(Socket socket) throws IOException {
        return IoAdapters.sink(socket);
    }

    /**
     * @return Sink
     */
    public static final Sink blackhole() {
        return IoBuffers.blackhole();
    }



    /**
     * 使用默认实现创建buffer handle
     *
     * @return BufferedSink
     */
    public static final BufferedSink buffer(Sink sink) {
        // Wrap a raw Sink or Source here before typed writes or reads. The raw interfaces only
        // move Buffer contents.
        return IoBuffers.buffer(sink);
    }

    /**
     * 使用默认实现创建buffer handle
     *
     * @return BufferedSource
     */
    public static final BufferedSource buffer(Source source) {
        return IoBuffers.buffer(source);
    }


    /**
     * @param fromFile 文件
     * @return Source
     */
    public static final Source source(File fromFile) {
        return IoAdapters.source(fromFile);
    }

    /**
     * @param in inputStream
     * @return Source
     */
    public static final Source source(InputStream in) {
        return IoAdapters.source(in);
    }

    /**
     * @param socket Socket
     * @return Source
     * @throws IOException
     */
    public static final Source source(Socket socket) throws IOException {
        return IoAdapters.source(socket);
    }

    /**
     * Lets callers classify an AssertionError from a socket call. The actual check lives in
     * IoAdapters.
     */
    public static final boolean isAndroidGetsocknameError(AssertionError e) {
        return IoAdapters.isAndroidGetsocknameError(e);
    }
}
