/*
 * Callback interface that hands its implementer one int, the active child page.
 */
package com.talvazo.barikicrm.interfaces;

public interface ItemTypeCallBack {

    public void itemTypeCallBack(int ActiveChildPage);
}
