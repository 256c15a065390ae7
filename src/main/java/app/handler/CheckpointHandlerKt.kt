/*
 * Finds the first survey whose trigger equals the given one, or null when none matches, including
 * on an empty list.
 */
@file:JvmName("CheckpointHandlerKt")

package app.handler

import com.sysarel.fleetapi.model.CheckpointSurvey
import com.sysarel.fleetapi.model.CheckpointTrigger

internal fun List<CheckpointSurvey>.getFirstOnTrigger(
    trigger: CheckpointTrigger
): CheckpointSurvey? {
    return firstOrNull { it.trigger == trigger }
}
