/*
 * Progress reaches inProgress at most once per whole percent, plus a final 1 when the loop ends
 * below 100, whereas the library posts it after every buffer it reads.
 */
package com.zhy.http.okhttp.callback;

// Stand-in for the okhttputils library (not served by any registry): only the members this app
// calls, done on OkHttp.

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/** Streams the body into destFileDir/destFileName, reporting progress 0..1 on the main thread. */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseResponse(Response response, final int id) throws Exception {
        Handler main = new Handler(Looper.getMainLooper());
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // 每变化 1% 才通知一次；总长未知时报 0，结束时报 1
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    postProgress(main, percent / 100f, total, id);
                }
            }
            out.flush();
            if (lastPercent < 100) {
                postProgress(main, 1f, total, id);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(Handler main, final float progress, final long total, final int id) {
        main.post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
