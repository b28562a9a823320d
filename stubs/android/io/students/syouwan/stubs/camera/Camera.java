package io.students.syouwan.stubs.camera;

/**
 * Stand-in for the phone's camera (a device not here): whatever image it is shown goes, as one
 * frame of ARGB pixels, to the screen that has it open.
 */
public class Camera {
    public interface FrameListener {
        void onFrame(int width, int height, int[] argb);
    }

    private static FrameListener listener;

    public static void open(FrameListener frames) {
        listener = frames;
    }

    public static void close(FrameListener frames) {
        if (listener == frames) {
            listener = null;
        }
    }

    /** Shows the camera an image; false when no screen has it open. */
    public static boolean show(int width, int height, int[] argb) {
        if (listener == null) {
            return false;
        }
        listener.onFrame(width, height, argb);
        return true;
    }
}
