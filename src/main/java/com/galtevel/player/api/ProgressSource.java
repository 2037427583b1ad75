package com.galtevel.player.api;

import java.io.IOException;

import k.s;

class ProgressSource extends k.h_2 {
    final ApiRepository.ProgressResponseBody body;
    long bytesRead = 0;

    ProgressSource(ApiRepository.ProgressResponseBody body, s delegate) {
        super(delegate);
        this.body = body;
    }

    // counts the bytes read and reports the progress on the main thread
    @Override
    public long b(k.c sink, long byteCount) throws IOException {
        long result = super.b(sink, byteCount);
        bytesRead += result != -1 ? result : 0;
        if (body.callback != null) {
            ApiRepository.ProgressResponseBody.mainHandler.post(new ProgressNotifier(this));
        }
        return result;
    }
}
