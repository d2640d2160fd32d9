package com.cytenex.calf.ui.common.activity

/**
 * Told when an assessment shown over a playing video is dismissed, so playback can go on.
 */
interface OnVideoAssessmentDismiss {
    fun onVideoAssessmentDismiss()
}
