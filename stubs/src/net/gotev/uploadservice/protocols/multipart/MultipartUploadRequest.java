// Stand-in for net.gotev:uploadservice 4.x (not served by any registry): a multipart/form-data POST
// of parameters and files, sent over HttpURLConnection on a background thread. Progress, the
// server's reply (an HTTP status of 400 or more counts as an error) and completion go to the
// RequestObserverDelegate on the main thread. No notification is shown.
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultipartUploadRequest {

    public interface NotificationConfigFactory {
        UploadNotificationConfig create(Context context, String uploadId);
    }

    private static final ExecutorService UPLOADS = Executors.newSingleThreadExecutor();

    private final String serverUrl;
    private final String uploadId = UUID.randomUUID().toString();
    private final String boundary = "upload-" + uploadId;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();

    /**
     * The context is dropped here; the library keeps it to start its background upload service,
     * whereas this stub sends from a plain executor thread instead.
     */
    public MultipartUploadRequest(Context context, String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) throws FileNotFoundException {
        if (!new File(filePath).isFile()) throw new FileNotFoundException(filePath);
        files.add(new String[]{parameterName, filePath});
        return this;
    }

    /**
     * The factory is ignored and no notification is ever shown in this stub, unlike the library,
     * which calls it with the context and upload id to build the notification displayed while the
     * upload runs.
     */
    public MultipartUploadRequest setNotificationConfig(NotificationConfigFactory notificationConfig) {
        return this;
    }

    /**
     * Starts the upload.
     */
    public void subscribe(Context context, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        Handler main = new Handler(Looper.getMainLooper());
        UPLOADS.execute(() -> {
            long total = 0;
            for (String[] file : files) total += new File(file[1]).length();
            final long totalBytes = total;
            long sent = 0;
            ServerResponse response = null;
            Exception failure = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setChunkedStreamingMode(0);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = connection.getOutputStream()) {
                    for (String[] parameter : parameters) {
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter[0] + "\"\r\n\r\n" + parameter[1] + "\r\n");
                    }
                    byte[] buffer = new byte[8192];
                    for (String[] file : files) {
                        File source = new File(file[1]);
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\"" + source.getName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                        try (InputStream in = new FileInputStream(source)) {
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                                sent += n;
                                UploadInfo progress = new UploadInfo(uploadId, sent, totalBytes);
                                main.post(() -> delegate.onProgress(context, progress));
                            }
                        }
                        write(out, "\r\n");
                    }
                    write(out, "--" + boundary + "--\r\n");
                }
                int code = connection.getResponseCode();
                InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                response = new ServerResponse(code, body == null ? new byte[0] : readAll(body));
                if (code >= 400) failure = new IOException("Upload failed with HTTP " + code);
            } catch (IOException e) {
                failure = e;
            }
            UploadInfo info = new UploadInfo(uploadId, sent, totalBytes);
            ServerResponse reply = response;
            Exception error = failure;
            main.post(() -> {
                if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    delegate.onCompletedWhileNotObserving();
                    return;
                }
                if (error == null) delegate.onSuccess(context, info, reply);
                else delegate.onError(context, info, error);
                delegate.onCompleted(context, info);
            });
        });
    }

    private static byte[] readAll(InputStream body) throws IOException {
        try (InputStream in = body) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
