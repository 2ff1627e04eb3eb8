package module;

import unnamed.ByteReader;
import unnamed.ChoiceDialog;
import unnamed.ImageLoader;
import unnamed.MapStore;
import unnamed.MessageBuilder;
import unnamed.StreamUtil;

/**
 * Loads map data and checks images on a background thread. On any failure it reports the last step
 * reached and marks the owner failed.
 */
final class MapGenThread extends Thread {
	private final UpdateScreen owner;

	MapGenThread(UpdateScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// last step reached, appended to the error report
		int step = 0;

		try {
			MapStore store = UpdateScreen.getWorld(owner);
			step = 2;
			UpdateScreen.getProgress(owner).setMessage("Kh\u01a1\u0309i ta\u0323o b\u1ea3n \u0111\u1ed3");
			byte[] mapData = StreamUtil.readAll(Resources.open((byte) 5));
			UpdateScreen.getProgress(owner).advance();
			store.load(ByteReader.instance, mapData, false);
			UpdateScreen.getProgress(owner).advance();
			step = 4;
			ImageLoader.instance.prepare(UpdateScreen.getProgress(owner));
			step = 41;
			UpdateScreen.getProgress(owner).setMessage("Kiểm tra hình ảnh");
			short[] imageIds = ImageLoader.instance.checkImages(store, UpdateScreen.getProgress(owner));
			step = 5;
			UpdateScreen.setMapImageCount(owner, imageIds.length);
			UpdateScreen.getProgress(owner).setMessage("Ki\u1ec3m tra ti\u0301nh n\u0103ng h.\u1ea3nh");
			short[] featureIds = ImageLoader.instance.checkImageFeatures(store, false, UpdateScreen.getProgress(owner));
			step = 7;
			UpdateScreen.setMapReplyCount(owner, 0);
			UpdateScreen.setMapFeatureCount(owner, featureIds.length);
			// When both counts are zero there is nothing to download, and it goes straight to
			// endLoading.
			if (UpdateScreen.getMapImageCount(owner) == 0 && UpdateScreen.getMapFeatureCount(owner) == 0) {
				step = 8;
				owner.endLoading();
				step = 11;
				return;
			}

			step = 9;
			UpdateScreen.getProgress(owner).setMessage("Cập nhật bản đồ");
			UpdateScreen.getProgress(owner).setPhase(3);
			// Addition binds tighter than the shift, so the total is the sum doubled: 3 and 4 give
			// 14.
			UpdateScreen.getProgress(owner).setTotal(UpdateScreen.getMapImageCount(owner) + UpdateScreen.getMapFeatureCount(owner) << 1);
			if (UpdateScreen.getMapImageCount(owner) > 0) {
				// Each request is sent only when its count is positive.
				UpdateScreen.getDisplay(owner).send(MessageBuilder.requestUpdate((byte) 7, imageIds), false);
			}

			step = 10;
			if (UpdateScreen.getMapFeatureCount(owner) > 0) {
				UpdateScreen.getDisplay(owner).send(MessageBuilder.requestUpdate((byte) 8, featureIds), false);
			}
		} catch (Throwable error) {
			// Throwable is caught so errors are reported as well as exceptions.
			error.printStackTrace();
			ChoiceDialog.reportError(error.getClass().getName() + "@@" + error.getMessage() + "@@" + "createGameMap" + step, GameApp.instance, "WDD176x208", "1.33");
			UpdateScreen.setFailed(owner, true);
		}
	}
}
