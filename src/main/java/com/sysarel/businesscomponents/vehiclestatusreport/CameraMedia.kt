package com.sysarel.businesscomponents.vehiclestatusreport

import com.sysarel.businesscomponents.camera.CameraMedia

/**
 * The camera step for a report image slot: same id and texts, and its picture if one was taken.
 */
fun toCameraMedia(summaryItemInfo: SummaryItemInfo): CameraMedia = with(summaryItemInfo) {
    // The slot's file becomes the step's media; the other four fields carry over under the same
    // names.
    CameraMedia(id = id, title = title, subtitle = subtitle, hint = hint, media = file)
}
