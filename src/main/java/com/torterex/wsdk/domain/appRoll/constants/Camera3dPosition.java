package com.torterex.wsdk.domain.appRoll.constants;

/**
 * This represents the possible 3D positions of a camera
 */
public enum Camera3dPosition {
    NONE(0), LEFT(1), RIGHT(2);

    private final int mPosition;

    Camera3dPosition(final int position) {
        mPosition = position;
    }

    /**
     * Gets the Camera3dPosition for the given value
     *
     * @param position position value
     * @return Camera3dPosition for given value if found NONE otherwise
     */
    public static Camera3dPosition fromValue(final int position) {
        for(Camera3dPosition element : Camera3dPosition.values()) {
            if(element.getPosition() == position) {
                return element;
            }
        }
        // Unknown values fall back to NONE rather than throwing, so an unrecognised position
        // cannot be told apart from a real 0.
        return NONE;
    }

    /**
     * Returns the Camera3dPosition as a value
     *
     * @return position value
     */
    public int getPosition() {
        return mPosition;
    }
}
