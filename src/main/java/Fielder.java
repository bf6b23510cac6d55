/**
 * Holds a fielder's position, target x, speed, movement flag and state, starting with speed 0 and
 * state 0.
 */
public final class Fielder {
    float x;
    float y;
    boolean moving;
    float speed;
    float targetX;
    int state;
    GameCanvas game;

    public Fielder(GameCanvas canvas) {
        speed = 0f;
        state = 0;
        game = canvas;
    }
}
