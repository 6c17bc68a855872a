package com.alsalor.appfrzr.fab;

	/**
	 * Listener for the scroll direction of the content.
	 */
	public interface ScrollDirectionListener {
		/**
		 * Called when the user scrolls the content up
		 */
		void onScrollUp();

		/**
		 * Called when the user scrolls the content down
		 */
		void onScrollDown();
	}
