/*
 * An IOException subclass with constructors for several failures: running out of room in a flat
 * byte array, an error that carries a status code, and plain message or cause forms.
 */
package a6;

import java.io.IOException;

public final class StreamWriteException extends IOException {
    public StreamWriteException(String message, IndexOutOfBoundsException cause) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.: ".concat(message), cause);
    }

    public StreamWriteException(IndexOutOfBoundsException cause) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
    }

    /**
     * The status code is added after the message, so the message "upload failed" with code 500
     * becomes "upload failed, status code: 500".
     */
    public StreamWriteException(int statusCode, IOException cause, String message) {
        super(message + ", status code: " + statusCode, cause);
    }

    public StreamWriteException() {
    }

    public StreamWriteException(String message) {
        super(message);
    }

    public StreamWriteException(Throwable cause) {
        super(cause);
    }
}
