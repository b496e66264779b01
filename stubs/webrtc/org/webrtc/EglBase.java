// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the OpenGL context the video renderers share; it holds no context.
package org.webrtc;

/**
 * The rendering context shared by the video views of a conference.
 */
public class EglBase {

    private final Context context = new Context() {
    };

    /**
     * Creates a context.
     */
    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    /**
     * Releases the context.
     */
    public void release() {
    }

    /**
     * The context handed to renderers and capturers.
     */
    public interface Context {
    }
}
