public final class Runner {
    float x;
    float y;
    boolean running;
    int frame;
    int step;
    GameCanvas game;
    int line;

    /**
     * line starts at 1, not 0, and the runner starts idle.
     */
    public Runner(GameCanvas canvas) {
        running = false;
        step = 0;
        line = 1;
        game = canvas;
    }
}
