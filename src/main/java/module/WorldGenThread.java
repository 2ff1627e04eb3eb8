package module;

import unnamed.ByteReader;
import unnamed.ChoiceDialog;
import unnamed.ImageLoader;
import unnamed.MessageBuilder;
import unnamed.StreamUtil;

/**
 * Loads world data and checks maps on a background thread. Failures are reported with the last
 * step reached and mark the owner failed.
 */
final class WorldGenThread extends Thread {
	private final UpdateScreen owner;

	WorldGenThread(UpdateScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// last step reached, appended to the error report
		int step = 0;

		try {
			UpdateScreen.getWorld(owner).load(ByteReader.instance, StreamUtil.readAll(Resources.open((byte) 5)), true);
			step = 1;
			UpdateScreen.getProgress(owner).advance();
			UpdateScreen.setWorldIndex(owner, 0);
			UpdateScreen.setWorldReplyCount(owner, 0);
			short[] mapIds = ImageLoader.instance.checkMaps(UpdateScreen.getWorld(owner));
			step = 2;
			short[] featureIds = ImageLoader.instance.checkImageFeatures(UpdateScreen.getWorld(owner), true, UpdateScreen.getProgress(owner));
			step = 3;
			UpdateScreen.setWorldMapCount(owner, mapIds.length);
			UpdateScreen.setWorldFeatureCount(owner, featureIds.length);
			// When no map and no feature is missing, it takes the world image count and returns without
			// sending any request.
			if (UpdateScreen.getWorldMapCount(owner) == 0 && UpdateScreen.getWorldFeatureCount(owner) == 0) {
				step = 4;
				UpdateScreen.setWorldIndex(owner, UpdateScreen.getWorldImageCount(owner));
				step = 41;
				return;
			}

			step = 5;
			UpdateScreen.getProgress(owner).setMessage("C\u00e2\u0323p nh\u00e2\u0323t b\u1ea3n \u0111\u1ed3 th\u1ebf gi\u1edbi");
			UpdateScreen.getProgress(owner).setPhase(1);
			// The sum is doubled before use: 2 and 5 give 14.
			UpdateScreen.getProgress(owner).setTotal(UpdateScreen.getWorldFeatureCount(owner) + UpdateScreen.getWorldMapCount(owner) << 1);
			step = 6;
			// Each request is sent only when the counter guarding it is positive.
			if (UpdateScreen.getWorldMapCount(owner) > 0) {
				UpdateScreen.getDisplay(owner).send(MessageBuilder.requestUpdate((byte) 107, mapIds), false);
			}

			if (UpdateScreen.getWorldFeatureCount(owner) > 0) {
				UpdateScreen.getDisplay(owner).send(MessageBuilder.requestUpdate((byte) 108, featureIds), false);
				return;
			}
		} catch (Throwable error) {
			error.printStackTrace();
			ChoiceDialog.reportError(error.getClass().getName() + "@@" + error.getMessage() + "@@" + "createWorldMap" + step, GameApp.instance, "WDD176x208", "1.33");
			UpdateScreen.setFailed(owner, true);
		}
	}
}
