/*
 * Wraps a response body's source, keeps a running count of bytes read and posts a progress report
 * to the main thread after every read.
 */
package com.galtevel.player.api;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {
    final ApiRepository.ProgressResponseBody body;
    long bytesRead = 0;

    ProgressSource(ApiRepository.ProgressResponseBody body, Source delegate) {
        super(delegate);
        this.body = body;
    }

    // counts the bytes read and reports the progress on the main thread
    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long result = super.read(sink, byteCount);
        // End of stream returns -1 and adds nothing; for example, reads of 8192, 8192, 1000 and
        // then -1 report 8192, 16384, 17384 and 17384.
        bytesRead += result != -1 ? result : 0;
        if (body.callback != null) {
            // One notifier is posted per read, including the final read at end of stream, so the
            // last report shows the full count.
            ApiRepository.ProgressResponseBody.mainHandler.post(new ProgressNotifier(this));
        }
        return result;
    }
}
