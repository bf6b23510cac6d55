/*
 * Stand-in for the phone's audio device (MMAPI Manager), not the game's code. MicroEmulator has
 * no AMR codec and returns null for "audio/amr"; this Manager hands out a silent Player that keeps
 * its state the way a player does, so the game's sounds can be loaded, started, looped and
 * stopped. It sits ahead of MicroEmulator's jar on the test and run classpaths only.
 */
package javax.microedition.media;

import java.io.InputStream;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        return new SilentPlayer(type);
    }

    private static final class SilentPlayer implements Player {
        private final String contentType;
        private int state = UNREALIZED;

        SilentPlayer(String contentType) {
            this.contentType = contentType;
        }

        public void realize() {
            checkOpen();
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() {
            realize();
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }

        public void start() {
            prefetch();
            state = STARTED;
        }

        public void stop() {
            checkOpen();
            if (state == STARTED) {
                state = PREFETCHED;
            }
        }

        public void deallocate() {
            checkOpen();
            if (state > REALIZED) {
                state = REALIZED;
            }
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long now) {
            checkOpen();
            return 0;
        }

        public long getMediaTime() {
            return 0;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return contentType;
        }

        /**
         * The count is ignored here, whereas MMAPI throws IllegalArgumentException for 0 and
         * IllegalStateException while started.
         */
        public void setLoopCount(int count) {
            checkOpen();
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public Control getControl(String controlType) {
            return null;
        }

        private void checkOpen() {
            if (state == CLOSED) {
                throw new IllegalStateException("player is closed");
            }
        }
    }
}
