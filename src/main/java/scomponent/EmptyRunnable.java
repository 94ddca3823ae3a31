/*
 * Runnable whose constructor ignores its panel and whose run does nothing.
 */
package scomponent;

final class EmptyRunnable implements Runnable{

	EmptyRunnable(final FilePreviewPanel panel) {
	}

	@Override
	public final void run() {
	}
}
