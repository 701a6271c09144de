package com.eltavan.visij.dataTypes;

/**
 * Something a player block can play, passed along a PlayablePipe.
 */
public interface Playable {
}
