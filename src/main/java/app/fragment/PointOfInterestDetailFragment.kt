/*
 * Shows one point of interest received as a navigation argument. The screen displays its first
 * image, title and address, and a scrollable description. It also has a back button and a button
 * that opens the coordinates in an external map app. The main top bar is hidden while the screen
 * is shown.
 */
package app.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.navigation.fragment.navArgs
import app.R
import app.databinding.FragmentPointOfInterestDetailBinding
import app.topbar.TopBarView
import com.sysarel.businesscomponents.extension.loadImage
import io.noties.markwon.Markwon
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin

class PointOfInterestDetailFragment : BasePanelFragment(R.layout.fragment_point_of_interest_detail) {

    /**
     * navArgs reads the arguments lazily, so args is only available once the fragment has its
     * arguments Bundle.
     */
    private val args: PointOfInterestDetailFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analytics.trackScreen("Point of Interest")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(FragmentPointOfInterestDetailBinding.bind(view)) {
            val pointOfInterest = args.pointOfInterest

            // Only the first image's URL is used. The URL is null when the images list is null or
            // empty.
            pointOfInterestDetailImage.loadImage(pointOfInterest.images?.firstOrNull()?.url)

            pointOfInterestDetailTitle.text = pointOfInterest.title

            pointOfInterestDetailAddress.text = pointOfInterest.address

            with(pointOfInterestDetailDescription) {
                // The formatted description takes priority. Because empty and null values go to
                // the plain branch, the !! below runs only on a non-empty value. Markwon renders
                // it as Markdown with strikethrough support.
                if (pointOfInterest.descriptionFormatted.isNullOrEmpty()) {
                    text = pointOfInterest.description
                } else {
                    Markwon
                        .builder(context)
                        .usePlugin(StrikethroughPlugin.create())
                        .build()
                        .setMarkdown(this, pointOfInterest.descriptionFormatted!!)
                }

                // This lets the description TextView scroll its own content.
                movementMethod = ScrollingMovementMethod()
            }
            pointOfInterestDetailButtonBack.setOnClickListener { requireActivity().onBackPressed() }

            // Produces a string such as geo:48.1,11.5?q=Main%20St%201. The address is encoded so
            // that spaces and punctuation stay inside the query.
            val geoLocation = "geo:${pointOfInterest.lat},${pointOfInterest.lon}?q=${Uri.encode(pointOfInterest.address)}"
            pointOfInterestDetailOpenMap.setOnClickListener { Uri.parse(geoLocation).showMap() }
        }

        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()
    }

    private fun Uri.showMap() {
        val mapIntent = Intent(Intent.ACTION_VIEW).apply { data = this@showMap }
        // The method returns without doing anything if the fragment has no context or if no
        // installed app can handle the geo URI.
        mapIntent.resolveActivity(context?.packageManager ?: return) ?: return
        // The call is qualified with the fragment because the receiver in this extension function
        // is the Uri.
        this@PointOfInterestDetailFragment.startActivity(mapIntent)
    }
}
