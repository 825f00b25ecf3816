/*
 * Callback interface with one method receiving a clicked item's int.
 */
package com.v1.v1golf2.library;

public interface iRibbonMenuCallback {
    void RibbonMenuItemClick(int i);
}
