/*
 * Mutable row model for the drawer and the device info dialog; all fields start null, and
 * text-only rows keep a null icon.
 */
package com.dramevio.aquabot.data;

import android.graphics.drawable.Drawable;

/** A settings or drawer row: title, detail text and icon. */
public class LeftListitem {
    private String title;
    private String detailText;
    private Drawable iconDraw;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDetailText() { return detailText; }
    public void setDetailText(String detailText) { this.detailText = detailText; }
    public Drawable getIconDraw() { return iconDraw; }
    public void setIconDraw(Drawable iconDraw) { this.iconDraw = iconDraw; }
}
