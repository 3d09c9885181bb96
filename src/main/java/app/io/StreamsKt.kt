/*
 * Copies an input stream into an output stream through a fixed buffer, and reads a whole stream
 * into a byte array by copying into memory.
 */
package app.io

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

private const val DEFAULT_BUFFER_SIZE = 8192

/**
 * Копирует содержимое потока в выходной поток `out`.
 *
 * @return число скопированных байт.
 */
internal fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    // read returns -1 at end of stream, which ends the loop.
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

internal fun InputStream.readBytes(): ByteArray {
    // Starts at 8192 bytes or the available estimate, whichever is larger; the buffer still grows
    // if the stream is longer.
    val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, this.available()))
    copyTo(buffer)
    return buffer.toByteArray()
}
