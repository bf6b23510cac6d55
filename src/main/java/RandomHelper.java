/*
 * Keeps static values shared across the game: sound and music switches, screen size, the current
 * and return game states, and random helpers.
 */
import java.util.Random;

public final class RandomHelper {
	public static boolean sfxEnabled = true;
	public static boolean musicEnabled = true;
	static int screenWidth;
	static int screenHeight;
	static float screenWidthF;
	static float screenHeightF;
	public static Random random = new Random();
	/**
	 * CricketChampsLeague.pauseApp reads this value and changes 5 to 10.
	 */
	public static int gameState;
	public static int returnState;

	static {
		float[] x1 = { -0.919f, -0.839f, -0.7f, -0.594f, -0.489f, -0.569f, -0.499f, -0.364f, -0.269f, -0.269f, -0.364f,
				-0.264f, -0.12f, 0.029f, 0.029f, -0.12f, -0.12f, 0.199f, 0.159f, 0.234f, 0.145f, 0.179f, 0.434f, 0.369f,
				0.484f, 0.484f, 0.369f, 0.369f, 0.484f, 0.659f, 0.714f, 0.659f, 0.659f, 0.709f, 0.709f, 0.689f, -0.042f,
				0.689f };
		float[] y1 = { -0.079f, -0.079f, -0.01f, 0.074f, 0.149f, -0.194f, -0.194f, 0.1f, 0.1f, -0.044f, -0.044f, -0.304f,
				0.19f, 0.19f, -0.04f, -0.04f, -0.274f, 0.0749f, -0.095f, -0.095f, -0.279f, -0.279f, 0.359f, 0.189f,
				0.189f, -0.009f, -0.009f, -0.209f, -0.209f, 0.214f, 0.214f, 0.12f, -0.005f, -0.005f, 0.12f, -0.189f,
				0.379f, 0.349f };
		float[] x2 = { -0.699f, -0.369f, 0.01f, 0.25f, 0.909f };
		float[] y2 = { -0.22f, -0.319f, -0.28f, -0.28f, -0.184f };
		float[] x3 = { 0.469f, 0.609f, -0.549f };
		float[] y3 = { -0.429f, -0.369f, -0.389f };
		float[][] a1 = { { 0.025f, 0.1f, 0.07f }, { 0.05f, 0.11f, 0.075f } };
		float[][] a2 = { { -0.9f, -0.609f, -0.319f, -0.04f, 0.2f, 0.429f, 0.679f, 0.89f },
				{ -0.1f, -0.08f, -0.049f, 0.15f, -0.05f, 0.15f, 0.17f, -0.029f } };
		float[][] a3 = { { 0.1f, 0.17f, 0.12f, 0.14f, 0.1f, 0.14f, 0.1f, 0.1f },
				{ 0.1f, 0.16f, 0.3f, 0.42f, 0.25f, 0.42f, 0.3f, 0.07f } };
		float[][] a4 = { { -0.98f, -0.889f, -0.559f, -0.125f, 0.039f, 0.529f, 0.819f, 0.919f },
				{ 0.059f, 0.09f, 0.28f, 0.599f, 0.599f, 0.629f, 0.19f, 0.17f } };
		float[] x4 = { -0.929f, -0.859f, -0.26f, -0.439f };
		float[] y4 = { 0.29f, 0.21f, 0.429f, -0.08f };
	}

	/**
	 * nextFloat gives a value in [0,1), and the remainder by max - min is added to min. For (2, 5)
	 * a draw of 0.7 gives 0.7 % 3 = 0.7, so the result is 2.7. When the span is below 1 the draw
	 * wraps, so for (0, 0.5) a draw of 0.7 gives 0.2.
	 */
	public static float randomFloat(float min, float max) {
		return (random.nextFloat() % (max - min)) + min;
	}

	/**
	 * Both ends are inclusive: nextInt(max - min + 1) yields 0 to max - min, so (1, 6) returns 1
	 * to 6. max must be at least min, because nextInt rejects a bound that is not positive. Each
	 * call builds a new Random rather than using the shared one.
	 */
	public static int randomInt(int min, int max) {
		return new Random().nextInt((max - min) + 1) + min;
	}
}
