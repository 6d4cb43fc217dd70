/*
 * Each instance collects URIs with addUri and then, on execute, resolves them all in one task on a
 * background executor shared by every instance. resolve settles the MIME type and file extension,
 * checks the type against the entry's video flag and streams the content into a uniquely named
 * cache file. The listener then gets one path or FILE_NOT_SUPPORTED for each URI, matching the
 * added entries by index.
 */
package it.qualebex.qualebex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns picked content URIs into files an upload can send: each is copied into the app's cache on
 * a background thread, and the paths, in the order added, reach the listener on the main thread.
 * A URI that is not of the kind asked for (a video, else an image) or can't be read gives
 * FILE_NOT_SUPPORTED in its place.
 */
public class UriResolver {

    /**
     * Sentinel put in the result list in place of a path, so callers must compare each entry with
     * it before treating it as a file.
     */
    public static final String FILE_NOT_SUPPORTED = "FILE_NOT_SUPPORTED";

    /**
     * One thread for all instances, so tasks from several execute calls run one after another, in
     * the order of the calls.
     */
    private static final ExecutorService RESOLVER = Executors.newSingleThreadExecutor();

    public interface OnResolveEnds {
        /**
         * The list holds Strings, one per added URI.
         */
        void onResolve(List list);
    }

    public static class UriContent {
        public final boolean isVideo;
        public final Uri uri;

        public UriContent(boolean isVideo, Uri uri) {
            this.isVideo = isVideo;
            this.uri = uri;
        }
    }

    private final Context context;
    private final OnResolveEnds listener;
    private final List<UriContent> contents = new ArrayList<>();

    public UriResolver(Context context, OnResolveEnds listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void addUri(UriContent... uris) {
        contents.addAll(Arrays.asList(uris));
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        RESOLVER.execute(() -> {
            List<String> paths = new ArrayList<>();
            for (UriContent content : contents) {
                paths.add(resolve(content));
            }
            main.post(() -> listener.onResolve(paths));
        });
    }

    private String resolve(UriContent content) {
        ContentResolver resolver = context.getContentResolver();
        String type = resolver.getType(content.uri);
        // The extension comes from the MIME type when the resolver knows it, otherwise from the
        // URI text; for example, type image/png gives png, and a typeless .../clip.mp4 gives mp4.
        String extension = type == null
                ? MimeTypeMap.getFileExtensionFromUrl(content.uri.toString())
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (type == null) {
            // A typeless URI gets its type back from that extension, so clip.mp4 becomes video/mp4
            // and passes only when isVideo is set.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (type == null || !type.startsWith(content.isVideo ? "video/" : "image/")) {
            return FILE_NOT_SUPPORTED;
        }
        File file = new File(context.getCacheDir(), "upload-" + UUID.randomUUID() + "." + extension);
        try (InputStream in = resolver.openInputStream(content.uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, and that case is treated like an unreadable file.
            if (in == null) {
                return FILE_NOT_SUPPORTED;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return FILE_NOT_SUPPORTED;
        }
        return file.getPath();
    }
}
