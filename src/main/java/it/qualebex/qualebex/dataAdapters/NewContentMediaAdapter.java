package it.qualebex.qualebex.dataAdapters;

/**
 * Only the media item of the upload screens' adapter, as APICtrl's uploads read it.
 */
public class NewContentMediaAdapter {

    /**
     * A file to upload: type 1 is a video, anything else an image.
     */
    public static class NewMedia {
        public final String path;
        public final int type;

        public NewMedia(String path, int type) {
            this.path = path;
            this.type = type;
        }
    }
}
