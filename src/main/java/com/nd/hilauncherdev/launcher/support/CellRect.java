/*
 * Mutable holder for a grid rectangle: an origin x, y and spans spanX, spanY, plus its owning
 * WorkspaceAnimator.
 */
package com.nd.hilauncherdev.launcher.support;

class CellRect {
    int x;
    int y;
    int spanX;
    int spanY;
    final WorkspaceAnimator owner;

    public CellRect(WorkspaceAnimator owner, int x, int y, int spanX, int spanY) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.spanX = spanX;
        this.spanY = spanY;
    }
}
