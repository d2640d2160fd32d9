// Stand-in for the Skeleton library's SkeletonScreen (com.ethanhua:skeleton is not served).
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void hide();
}
