package at.huber.youtubeExtractor;

import android.content.Context;
import android.util.SparseArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the YouTube extractor: YouTube can't be reached here, so a youtu.be link is
 * answered with one stream, itag 18, at the base URL of the system property
 * "youtube.stream.base" followed by the video id and ".mp4" (a server on this machine). With no
 * base set, or a link with no video id, it answers no streams.
 */
public abstract class YouTubeExtractor {
    public static final String STREAM_BASE = "youtube.stream.base";
    private static final Pattern VIDEO_ID = Pattern.compile("youtu\\.be/([\\w-]+)");

    public YouTubeExtractor(Context context) {
    }

    /**
     * Calls back at once on the caller's thread, unlike the library, which extracts in a
     * background task first.
     */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        String base = System.getProperty(STREAM_BASE, "");
        Matcher id = VIDEO_ID.matcher(youtubeLink);
        if (base.isEmpty() || !id.find()) {
            onExtractionComplete(null, null);
            return;
        }
        SparseArray<YtFile> streams = new SparseArray<>();
        streams.put(18, new YtFile(base + id.group(1) + ".mp4"));
        onExtractionComplete(streams, new VideoMeta());
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}
