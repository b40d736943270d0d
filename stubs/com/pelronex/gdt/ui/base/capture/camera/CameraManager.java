package com.pelronex.gdt.ui.base.capture.camera;

/**
 * Stand-in for the device camera and its code reader, which the host doesn't have: a plain
 * stand-in that shows no picture. A code held before the camera is given by scan(text), which hands
 * its text to the screen that has the camera open.
 */
public class CameraManager {

	public interface DecodeCallback {
		void onDecoded(String text);
	}

	private static CameraManager opened;
	private final DecodeCallback callback;

	private CameraManager(DecodeCallback callback) {
		this.callback = callback;
	}

	public static CameraManager open(DecodeCallback callback) {
		opened = new CameraManager(callback);
		return opened;
	}

	public void close() {
		if (opened == this) {
			opened = null;
		}
	}

	/** A code before the camera: its text goes to the open screen; false when none is open. */
	public static boolean scan(String text) {
		if (opened == null) {
			return false;
		}
		opened.callback.onDecoded(text);
		return true;
	}
}
