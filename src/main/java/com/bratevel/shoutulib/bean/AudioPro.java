/*
 * Holds a single playback position value, set through the constructor.
 */
package com.bratevel.shoutulib.bean;

public class AudioPro {

    public AudioPro(double piostion) {
        this.piostion = piostion;
    }

    public double piostion;
}
