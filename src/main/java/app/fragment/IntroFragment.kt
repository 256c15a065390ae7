/*
 * Shows a swipeable introduction built from drawables named introduction_1, introduction_2 and so
 * on, found by probing resources until one name is missing. The pager holds one extra blank page
 * after the images, and selecting that page dismisses the intro by closing the panels. On resume
 * the screen shows either the login and register container or the next button, depending on
 * whether a current user exists. The companion counts the pages from the same probing, and opens
 * the intro automatically only on the first qualifying call, recording that in shared preferences.
 */
package app.fragment

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.R
import app.databinding.FragmentIntroBinding
import app.global.CurrentUserViewModel
import app.global.TextProvider
import app.handler.TrackingDataHandler
import app.panelview.PanelFragment
import app.topbar.TopBarView
import app.tracking.TraceableScreen

import com.sysarel.fleetanalytics.implementation.internal.WunderAnalytics
import com.sysarel.uikit.UiKit

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(BasePanelFragment::class)
class IntroFragment : Hilt_IntroFragment(R.layout.fragment_intro) {

    @Inject
    lateinit var currentUserViewModel: CurrentUserViewModel
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var textProvider: TextProvider
    @Inject
    lateinit var trackingDataHandler: TrackingDataHandler
    @Inject
    lateinit var uiKit: UiKit
    @Inject
    lateinit var wunderAnalytics: WunderAnalytics

    private lateinit var binding: FragmentIntroBinding

    /**
     * Filled in onViewCreated with resource ids in page order, so index 0 holds the id of
     * introduction_1.
     */
    private val imageResourceIdList = mutableListOf<Int>()
    /**
     * Pager index of the image page last selected; it is not updated when the trailing blank page
     * is selected, because that selection closes the panels instead.
     */
    private var currentPage = 0
    private var pageCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen("Intro")
        trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.INTRO)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentIntroBinding.bind(view)

        // With introduction_1 to introduction_3 present, pageCount becomes 3 and the list receives
        // the three ids in that order.
        pageCount = getPageCount(requireContext())
        (1..pageCount).forEach {
            imageResourceIdList.add(getPageResId(requireContext(), it))
        }

        binding.indicatorPage.setCount(pageCount)
        binding.containerPages.adapter = CustomPagerAdapter()
        binding.containerPages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // A position equal to pageCount is the trailing blank page, so swiping onto it
                // dismisses the intro instead of moving the indicator.
                if (position >= pageCount) {
                    closePanels()
                } else {
                    currentPage = position
                    binding.indicatorPage.setPosition(position)
                }
            }
        })

        val controller = NavHostFragment.findNavController(this)

        binding.buttonNext.setOnClickListener { next() }
        binding.buttonLogin.setOnClickListener {
            controller.navigate(R.id.action_introFragment_to_loginFragment)
            PanelFragment.EventClose(true).post()
        }
        binding.buttonRegister.setOnClickListener {
            // The three nulls fill url, promoCode and template; only the destination argument
            // selects the registration page.
            controller.navigate(IntroFragmentDirections.actionIntroFragmentToWebFragment(null, null, null, WebFragment.Destination.REGISTRATION))
        }

        // Styling is skipped when the accessor returns no top bar for the main place.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.apply {
            barStyle = TopBarView.BarStyle.SECONDARY
            buttonLeft = TopBarView.ButtonType.BACK
            buttonRight = TopBarView.ButtonType.NONE
            logoEnabled = true
        }

        addPadding()
    }

    override fun onResume() {
        super.onResume()
        // Check if user is logged in
        currentUserViewModel.getCurrentUser()?.let {
            // If we are logged in, hide login and register buttons.
            binding.containerLogin.visibility = View.GONE
            binding.buttonNext.visibility = View.VISIBLE
        } ?: run {
            // If not logged in, show login and register buttons.
            binding.containerLogin.visibility = View.VISIBLE
            binding.buttonNext.visibility = View.GONE
        }
    }

    /**
     * Example: on image page 2 of 3, the pager moves to index 3, which is the blank page, and its
     * selection then closes the panels.
     */
    private fun next() {
        if (currentPage < pageCount) binding.containerPages.currentItem = currentPage + 1
        else closePanels()
    }

    inner class CustomPagerAdapter : PagerAdapter() {

        /**
         * One position more than there are images: with 3 images the pager has 4 pages, and index
         * 3 is blank.
         */
        override fun getCount() = pageCount + 1

        /**
         * instantiateItem returns the page view itself as its key object, so an identity check is
         * enough to match them.
         */
        override fun isViewFromObject(view: View, target: Any) = view === target

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val view = ImageView(context)
            view.scaleType = ImageView.ScaleType.FIT_CENTER
            // We will always have 1 more item in our pager than the amount of images that we have
            if (position < pageCount) {
                view.setImageResource(imageResourceIdList[position])
                view.contentDescription = requireContext().getString(R.string.introPageImageView)
            }
            collection.addView(view)
            return view
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }
    }

    companion object {
        /**
         * Probes introduction_1, introduction_2 and onward until a lookup returns 0, then returns
         * the last index found. When no such drawable exists, the first probe fails and the result
         * is 0.
         */
        private fun getPageCount(context: Context): Int {
            var success = false
            var page = 1
            while (!success) {
                if (getPageResId(context, page) == 0) {
                    success = true
                } else {
                    page += 1
                }
            }
            return page - 1
        }

        private fun getPageResId(context: Context, pageIndex: Int): Int {
            // getIdentifier returns 0 when the app package has no drawable with this name.
            return context.resources.getIdentifier("introduction_$pageIndex", "drawable", context.packageName)
        }

        @JvmStatic
        fun isTutorialAvailable(context: Context) = getPageCount(context) > 0

        @JvmStatic
        fun triggerAutoTutorial(activity: Activity, introEnabled: Boolean) {
            if (isTutorialAvailable(activity) && introEnabled) {
                // Uses its own named preferences file, not the injected sharedPreferences field.
                val sharedPreferences = activity.getSharedPreferences("com.franke.app", Context.MODE_PRIVATE)

                val hasTriggered = sharedPreferences.getBoolean("tutorial.auto.triggered", false)
                if (hasTriggered) return

                sharedPreferences.edit().putBoolean("tutorial.auto.triggered", true).apply()

                val controller = Navigation.findNavController(activity, R.id.nav_host_fragment_panel)
                controller.navigate(R.id.action_basePanelFragment_to_introFragment)
            }
        }
    }
}
