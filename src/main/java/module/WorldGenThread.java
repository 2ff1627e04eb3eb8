/*
 * Loads the same map resource as world data, with the flag true, on a background thread and
 * records how many maps and image features are missing. With nothing missing it sets the world
 * index to the world image count and sends nothing. Otherwise it sets progress phase 1 and its
 * total and sends update requests 107 and 108 for the non-empty lists. Any throwable is printed,
 * reported with the last step, and marks the owner failed.
 */
package module;

import unnamed.GameData;
import unnamed.ChoiceDialog;
import unnamed.ImageLoader;
import unnamed.MessageBuilder;
import unnamed.StreamUtil;

final class WorldGenThread extends Thread {
	private final GameScreen owner;

	WorldGenThread(GameScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// last step reached, appended to the error report
		int step = 0;

		try {
			GameScreen.getWorld(owner).load(GameData.instance, StreamUtil.readAll(Resources.open((byte) 5)), true);
			step = 1;
			GameScreen.getProgress(owner).advance();
			// The world index and reply count are reset before the checks run.
			GameScreen.setWorldIndex(owner, 0);
			GameScreen.setWorldReplyCount(owner, 0);
			short[] mapIds = ImageLoader.instance.checkMaps(GameScreen.getWorld(owner));
			step = 2;
			short[] featureIds = ImageLoader.instance.checkImageFeatures(GameScreen.getWorld(owner), true, GameScreen.getProgress(owner));
			step = 3;
			GameScreen.setWorldMapCount(owner, mapIds.length);
			GameScreen.setWorldFeatureCount(owner, featureIds.length);
			// When no map and no feature is missing, it takes the world image count and returns without
			// sending any request.
			if (GameScreen.getWorldMapCount(owner) == 0 && GameScreen.getWorldFeatureCount(owner) == 0) {
				step = 4;
				// With nothing missing, the index jumps straight to the world image count.
				GameScreen.setWorldIndex(owner, GameScreen.getWorldImageCount(owner));
				step = 41;
				return;
			}

			step = 5;
			GameScreen.getProgress(owner).setMessage("C\u00e2\u0323p nh\u00e2\u0323t b\u1ea3n \u0111\u1ed3 th\u1ebf gi\u1edbi");
			GameScreen.getProgress(owner).setPhase(1);
			// Addition binds tighter than the shift, so 4 maps and 1 feature give a total of 10.
			GameScreen.getProgress(owner).setTotal(GameScreen.getWorldFeatureCount(owner) + GameScreen.getWorldMapCount(owner) << 1);
			step = 6;
			if (GameScreen.getWorldMapCount(owner) > 0) {
				GameScreen.getDisplay(owner).send(MessageBuilder.requestUpdate((byte) 107, mapIds), false);
			}

			if (GameScreen.getWorldFeatureCount(owner) > 0) {
				GameScreen.getDisplay(owner).send(MessageBuilder.requestUpdate((byte) 108, featureIds), false);
				return;
			}
		} catch (Throwable error) {
			error.printStackTrace();
			// A failure inside checkImageFeatures, for example, is reported ending in
			// createWorldMap2.
			ChoiceDialog.reportError(error.getClass().getName() + "@@" + error.getMessage() + "@@" + "createWorldMap" + step, GameApp.instance, "WDD176x208", "1.33");
			GameScreen.setFailed(owner, true);
		}
	}
}
