package velnerel.game.Taxi;

/** The driving scene's settings that var_ saves; the scene itself is not in this project. */
public class ScenePLAY {

	static boolean bMinimap = false;
}
