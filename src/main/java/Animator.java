/**
 * Drives a shrinking effect at a point. start places it, sets scale to 1 and clears the counters.
 * Each update call advances frameTick, and every third tick it steps frameIndex. Once frameIndex
 * passes 5, scale falls by 0.035 per call, and below 0.3 the position moves to -100,-100.
 */
public final class Animator {
    float x;
    float y;
    float scale;
    private float[] scaleTable = {0.88f, 0.95f, 0.92f, 0.94f, 0.88f,
        0.88f, 1.5f, 1.1f, 0.7f, 0.3f};
    int frameTick;
    int frameIndex;
    int phase;
    int lifetime;
    float[] sizeTable = {0.9f, 1.2f, 1.0f, 1.6f, 0.9f};
    int counter;
    GameCanvas game;
    int state;

    public Animator() {
        frameIndex = 0;
        state = 0;
        y = -100f;
        x = -100f;
    }

    public Animator(GameCanvas canvas) {
        frameIndex = 0;
        state = 0;
        game = canvas;
    }

    final void start(float posX, float posY, int phase) {
        x = posX;
        y = posY;
        frameTick = 0;
        frameIndex = 0;
        scale = 1.0f;
        this.phase = phase;
    }

    final void update() {
        frameTick++;
        // The check comes before the increment, so frameIndex stops at scaleTable.length (10), one
        // past the last index; the sixth step, reaching 6, happens on tick 18.
        if (frameTick % 3 == 0 && frameIndex <= scaleTable.length - 1) {
            frameIndex++;
        }

        if (frameIndex > 5) {
            scale -= 0.035f;
            // From 1.0, about twenty further updates bring scale below 0.3; scale keeps falling
            // after the position moves.
            if (scale < 0.3f) {
                y = -100f;
                x = -100f;
            }
        }
    }
}
