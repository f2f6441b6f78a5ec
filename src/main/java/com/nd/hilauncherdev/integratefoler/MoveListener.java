/*
 * Callback that receives an item's old and new positions.
 */
package com.nd.hilauncherdev.integratefoler;

interface MoveListener {

	void onMove(int oldPosition, int newPosition);

}
