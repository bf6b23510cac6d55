/**
 * Holds one shot's launch point, speed, power, gravity and result flags. setValues arms a shot,
 * and reset zeroes its motion and sets startY to -100.
 */
public final class Shot {
    float startX;
    float startY;
    float angle;
    float speed;
    float power;
    float gravity;
    boolean isOut;
    boolean isBoundary;
    boolean isCaught = false;
    int stage;
    int tick;
    GameCanvas game;

    public Shot(GameCanvas canvas) {
        gravity = -0.00295421f;
        tick = 0;
        game = canvas;
    }

    public final void setValues(float posX, float posY, float speed, float power) {
        startX = posX;
        startY = posY;
        this.speed = speed;
        this.power = power;
        isOut = false;
        isBoundary = false;
        isCaught = false;
        // gravity is set again here because reset sets it to 0, so a shot armed after a reset
        // would otherwise have no gravity.
        gravity = -0.00295421f;
        tick = 0;
    }

    final void reset() {
        speed = 0f;
        power = 0f;
        gravity = 0f;
        tick = 0;
        startY = -100f;
    }
}
