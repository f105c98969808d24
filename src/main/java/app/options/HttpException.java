/*
 * IOException whose message carries the HTTP status code. For example, "Not found" with 404
 * becomes "Not found, status code: 404".
 */
package app.options;

import java.io.IOException;

public final class HttpException extends IOException {

    public HttpException(String message,
                         int statusCode,
                         Throwable cause) {
        super(message + ", status code: " + statusCode, cause);
    }
}
