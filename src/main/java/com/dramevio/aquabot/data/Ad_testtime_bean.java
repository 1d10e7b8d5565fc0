/*
 * Holds a time string and a checked flag; the empty constructor leaves time null and checked
 * false.
 */
package com.dramevio.aquabot.data;

/** A test time row with its check state. */
public class Ad_testtime_bean {
    private String time;
    private boolean checked;

    public Ad_testtime_bean() {
    }

    public Ad_testtime_bean(String time, boolean checked) {
        this.time = time;
        this.checked = checked;
    }

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
