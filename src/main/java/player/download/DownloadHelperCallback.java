/*
 * Handler callback driving a DownloadHelper.e_2 instance by message code. Code 0 runs
 * DownloadHelper.a and turns an ExoPlaybackException into an IOException resent as code 1. Code 1
 * sets flag j, sends code 3 on handler g once, and posts the error to handler f of the helper.
 * Once j is true, every message is left unhandled.
 */
package player.download;

import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

import app.support.TaskRunnable;

public final class DownloadHelperCallback implements Handler.Callback {

    public final DownloadHelper.e_2 helper;

    public DownloadHelperCallback(DownloadHelper.e_2 helper) {

        this.helper = helper;
    }

    @Override
    public final boolean handleMessage(Message message) {

        DownloadHelper.e_2 helper = this.helper;
        // After j is set, every message returns false without any work.
        if (helper.j) {
            return false;
        }
        int what = message.what;
        if (what == 0) {
            try {
                DownloadHelper.a(helper.b);
            } catch (ExoPlaybackException e) {
                // The failure is resent on handler e as code 1, so each error path goes through
                // the what == 1 branch.
                helper.e.obtainMessage(1, new IOException(e)).sendToTarget();
            }
        } else if (what != 1) {
            return false;
        } else {
            // The guard makes sure code 3 is sent on g only for the first failure.
            if (!helper.j) {
                helper.j = true;
                helper.g.sendEmptyMessage(3);
            }
            DownloadHelper downloadHelper = helper.b;
            IOException ioException = (IOException) Util.castNonNull(message.obj);
            // checkNotNull throws if f is null; the error is then delivered on f's thread with
            // task kind 1.
            Assertions.checkNotNull(downloadHelper.f).post(new TaskRunnable(downloadHelper, ioException, 1));
        }
        return true;
    }
}
