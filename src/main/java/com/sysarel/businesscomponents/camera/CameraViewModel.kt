package com.sysarel.businesscomponents.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import java.io.File
import javax.inject.Inject

class CameraViewModel @Inject constructor() : ViewModel() {

    /**
     * This property represents the list of camera media items that the view model is working with.
     * It's initialized with one default item.
     */
    var inputCameraMediaList: List<CameraMedia> = listOf(CameraMedia(DEFAULT_MEDIA_ID))

    /**
     * This is a list which will be filled with camera media items that have associated media (e.g. photos or videos).
     */
    private val outputCameraMediaList: MutableList<CameraMedia> = mutableListOf()

    /**
     * postValue receives the same mutable list each time, so observers see later additions without
     * a new emission.
     */
    private val cameraMediaListMutableLiveData = MutableLiveData<List<CameraMedia>>()
    val cameraMediaListLiveData: LiveData<List<CameraMedia>> =
        cameraMediaListMutableLiveData.asLiveData()

    /**
     * Adds a media file to the camera media item and posts the updated list of camera media items.
     * @param media The media file to be added.
     */
    fun addMedia(media: File) {
//        Add media to current camera media
        val currentCameraMedia = getCurrentCameraMedia()
        // This mutates the item inside inputCameraMediaList, so the same object ends up in both
        // lists.
        currentCameraMedia.media = media
//        Add camera media to list of captured items
        outputCameraMediaList.add(currentCameraMedia)
//        Post update to list of camera media items, which will be collected only if view is visible
        cameraMediaListMutableLiveData.postValue(outputCameraMediaList)
    }

    /**
     * Fills the list of camera media items to ensure that it has as many items as the input list.
     * This function compares the size of the output list with the input list. If the output list has fewer items,
     * it adds new items from the input list until they have the same size.
     * The media of the added items is not copied.
     * @return The new list of camera media items with all the required images to show the user.
     */
    fun fillCameraMediaList(): List<CameraMedia> {

        // Not a copy: this aliases outputCameraMediaList, so the returned list is the live one.
        val newOutputList = outputCameraMediaList
        val startIndex = newOutputList.size
        val endIndex = inputCameraMediaList.size

        // Throws if the output list is already longer than the input list; when sizes match the
        // sublist is empty and nothing is added.
        val newItemsToAdd = inputCameraMediaList.subList(startIndex, endIndex).map {
            CameraMedia(
                id = it.id,
                title = it.title,
                subtitle = it.subtitle,
                hint = it.hint
            )
        }
        outputCameraMediaList.addAll(newItemsToAdd)
        return outputCameraMediaList
    }

    /**
     * Returns the current camera media item based on the progress of the output list.
     * The current camera media item is determined by the size of the output list. If the output list is empty,
     * the first item in the input list is returned.
     * @return The current camera media item.
     */
    fun getCurrentCameraMedia(): CameraMedia {
        // Throws IndexOutOfBoundsException once every input item has been captured, since the
        // output size then equals the input size.
        return inputCameraMediaList[outputCameraMediaList.size]
    }

    /**
     * Returns a string representation of the current progress.
     * The progress is shown as the position of the current item (output list size plus one) over the size of the input list.
     * @return A string representation of the current progress.
     */
    fun getCurrentProgress(): String {
        // With 2 of 5 captured this gives "3/5 | ", including the trailing space.
        return "${outputCameraMediaList.size + 1}$CURRENT_PROGRESS_SEPARATOR${inputCameraMediaList.size} " +
                "$CURRENT_PROGRESS_DELIMITER "
    }

    private companion object {
        private const val CURRENT_PROGRESS_SEPARATOR = "/"
        private const val CURRENT_PROGRESS_DELIMITER = "|"
        private const val DEFAULT_MEDIA_ID = 1
    }
}
