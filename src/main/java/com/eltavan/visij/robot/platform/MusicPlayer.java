/*
 * Output interface that plays a note of a given pitch and duration.
 */
package com.eltavan.visij.robot.platform;

public interface MusicPlayer {
    void playNote(int pitch, int duration);
}
