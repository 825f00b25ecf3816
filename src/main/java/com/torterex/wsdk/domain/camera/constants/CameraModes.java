/*
 * Lists camera modes, each tied at construction to a fixed ModeGroup that getGroup returns, so
 * modes can be sorted into video, photo, multishot, setup or playback families.
 */
package com.torterex.wsdk.domain.camera.constants;

/**
 * Possible modes that GoPro supports
 */
public enum CameraModes {
    Unknown(ModeGroup.None),
    Video(ModeGroup.Video),
    VideoPlusPhoto(ModeGroup.Video),
    VideoTimeLapse(ModeGroup.Video),
    Looping(ModeGroup.Video),

    Photo(ModeGroup.Photo),
    ContinuousShot(ModeGroup.Photo),
    Night(ModeGroup.Photo),

    Burst(ModeGroup.Multishot),
    TimeLapse(ModeGroup.Multishot),
    NightLapse(ModeGroup.Multishot),
    /**
     * SelfTimer sits among the multishot modes but belongs to group None, like Unknown and
     * DualHero.
     */
    SelfTimer(ModeGroup.None),

    DualHero(ModeGroup.None),

    Settings(ModeGroup.Setup),
    Playback(ModeGroup.Playback);

    public enum ModeGroup {
        None,
        Video,
        Photo,
        Multishot,
        Broadcast,
        Playback,
        Setup
    }

    private final ModeGroup mGroup;

    CameraModes(ModeGroup group) {
        this.mGroup = group;
    }

    public ModeGroup getGroup() {
        return mGroup;
    }
}
