/*
 * One-method callback taking a tab id and an array of Integer positions.
 */
package com.mivitra.army.photosuit.ui.classes;

public interface LockedframeClicked {
    void lockedframeItemClick(int tabId,Integer[] position);
}
