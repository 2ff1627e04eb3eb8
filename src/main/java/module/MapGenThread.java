/*
 * Loads the map resource into the owner's world store on a background thread. It then checks which
 * map images and image features are missing and stores both counts on the owner. With nothing
 * missing it calls endLoading at once. Otherwise it sets the progress phase and total and sends
 * one update request for each non-empty list. Any throwable is printed, reported with the last
 * step reached, and marks the owner as failed.
 */
package module;

import unnamed.GameData;
import unnamed.ChoiceDialog;
import unnamed.ImageLoader;
import unnamed.MapStore;
import unnamed.MessageBuilder;
import unnamed.StreamUtil;

final class MapGenThread extends Thread {
	private final GameScreen owner;

	MapGenThread(GameScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// last step reached, appended to the error report
		int step = 0;

		try {
			MapStore store = GameScreen.getWorld(owner);
			step = 2;
			GameScreen.getProgress(owner).setMessage("Kh\u01a1\u0309i ta\u0323o b\u1ea3n \u0111\u1ed3");
			byte[] mapData = StreamUtil.readAll(Resources.open((byte) 5));
			GameScreen.getProgress(owner).advance();
			// The same resource is loaded with the flag false here, while the world loader passes
			// true.
			store.load(GameData.instance, mapData, false);
			GameScreen.getProgress(owner).advance();
			step = 4;
			ImageLoader.instance.prepare(GameScreen.getProgress(owner));
			step = 41;
			GameScreen.getProgress(owner).setMessage("Kiểm tra hình ảnh");
			short[] imageIds = ImageLoader.instance.checkImages(store, GameScreen.getProgress(owner));
			step = 5;
			GameScreen.setMapImageCount(owner, imageIds.length);
			GameScreen.getProgress(owner).setMessage("Ki\u1ec3m tra ti\u0301nh n\u0103ng h.\u1ea3nh");
			short[] featureIds = ImageLoader.instance.checkImageFeatures(store, false, GameScreen.getProgress(owner));
			step = 7;
			// The reply count is reset before any update request goes out.
			GameScreen.setMapReplyCount(owner, 0);
			GameScreen.setMapFeatureCount(owner, featureIds.length);
			// When both counts are zero there is nothing to download, and it goes straight to
			// endLoading.
			if (GameScreen.getMapImageCount(owner) == 0 && GameScreen.getMapFeatureCount(owner) == 0) {
				step = 8;
				owner.endLoading();
				step = 11;
				return;
			}

			step = 9;
			GameScreen.getProgress(owner).setMessage("Cập nhật bản đồ");
			GameScreen.getProgress(owner).setPhase(3);
			// Addition binds tighter than the shift, so the total is twice the sum: 3 images and 2
			// features give 10.
			GameScreen.getProgress(owner).setTotal(GameScreen.getMapImageCount(owner) + GameScreen.getMapFeatureCount(owner) << 1);
			if (GameScreen.getMapImageCount(owner) > 0) {
				GameScreen.getDisplay(owner).send(MessageBuilder.requestUpdate((byte) 7, imageIds), false);
			}

			step = 10;
			if (GameScreen.getMapFeatureCount(owner) > 0) {
				GameScreen.getDisplay(owner).send(MessageBuilder.requestUpdate((byte) 8, featureIds), false);
			}
		} catch (Throwable error) {
			error.printStackTrace();
			// The report joins the class name, the message and the tag plus step with "@@"; a
			// failure inside checkImages, for example, ends in createGameMap41.
			ChoiceDialog.reportError(error.getClass().getName() + "@@" + error.getMessage() + "@@" + "createGameMap" + step, GameApp.instance, "WDD176x208", "1.33");
			GameScreen.setFailed(owner, true);
		}
	}
}
