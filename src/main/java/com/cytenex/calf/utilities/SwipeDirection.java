package com.cytenex.calf.utilities;

/**
 * The pages a {@link LockableViewPager} may be swiped to: LEFT only back to earlier pages, BOTH
 * either way.
 */
public enum SwipeDirection {
    LEFT, BOTH
}
