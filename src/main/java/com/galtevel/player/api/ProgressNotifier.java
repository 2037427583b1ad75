/*
 * Runnable posted to the main thread that reports a download's progress to its callback.
 */
package com.galtevel.player.api;

class ProgressNotifier implements Runnable {
    final ProgressSource source;

    ProgressNotifier(ProgressSource source) {
        this.source = source;
    }

    @Override
    public void run() {
        // bytesRead is read when the runnable runs, not when it was posted, so a report can show
        // more bytes than had been read at posting time.
        source.body.callback.onProgress(source.bytesRead, source.body.responseBody.contentLength());
    }
}
