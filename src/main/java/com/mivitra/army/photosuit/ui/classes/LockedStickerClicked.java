/*
 * One-method callback taking a tab id and an array of Integer positions.
 */
package com.mivitra.army.photosuit.ui.classes;

public interface LockedStickerClicked {
    void lockedStickerItemClick(int tabId, Integer[] position);
}
