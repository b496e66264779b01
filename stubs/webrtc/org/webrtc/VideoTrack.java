// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a video track: it keeps its sinks and delivers no frames.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * A video track and the sinks that show it.
 */
public class VideoTrack extends MediaStreamTrack {

    private final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack() {
        super(VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
        // Null is ignored here; the library throws.
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

}
