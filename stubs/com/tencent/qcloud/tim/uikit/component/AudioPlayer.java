// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit): player of voice messages.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer sInstance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    /** The stand-in chat carries text messages only, so no voice is ever playing and there is nothing to stop. */
    public void stopPlay() {
    }
}
