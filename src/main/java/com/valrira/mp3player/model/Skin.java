package com.valrira.mp3player.model;

/**
 * One entry of the theme pickers: its name, the preview drawable and whether it is selected.
 */
public class Skin {
    private String name;
    // Drawable resource id of the preview.
    private int resId;
    private boolean checked;

    public Skin() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
