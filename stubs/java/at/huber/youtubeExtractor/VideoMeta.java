package at.huber.youtubeExtractor;

/**
 * Stand-in for the YouTube extractor's VideoMeta: the app reads none of the video's details.
 */
public class VideoMeta {
}
