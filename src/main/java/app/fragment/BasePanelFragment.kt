/*
 * Base for screens shown inside the panel navigation host (nav_host_fragment_panel), giving them
 * injected services, panel navigation and top bar handling. On creation it posts
 * PanelFragment.EventClose. Once its view exists it applies the stored clickable and focusable
 * flags and registers a token-expiry callback that logs out and closes the panels. The instance
 * back and closePanels calls post to the main looper and then hand over to the companion
 * functions. Those find the panel NavController and either step up one screen or pop back to
 * basePanelFragment. The companion functions can also reset the main top bar, which is posted
 * again and so runs after the pop.
 */
package app.fragment

import androidx.fragment.app.Fragment

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.annotation.IdRes
import androidx.navigation.Navigation
import app.MainActivity
import app.R
import app.common.FleetLocalConfig
import app.global.UserDataProvider
import app.handler.LogoutHandler
import app.handler.TopbarBackgroundHandler
import app.panelview.PanelFragment
import app.topbar.TopBarView
import app.tracking.AnalyticsWrapper
import app.tracking.TrackingManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sysarel.businesscomponents.configuration.CustomerConfiguration
import com.sysarel.fleetapi.api.TokenRefreshAuthenticator
import com.sysarel.lib_logger.WunderLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects the lateinit fields below when the fragment is attached, so reading them earlier
 * throws UninitializedPropertyAccessException.
 */
@AndroidEntryPoint(Fragment::class)
open class BasePanelFragment : Hilt_BasePanelFragment {
    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    @Inject
    lateinit var log: WunderLogger

    @Inject
    lateinit var logoutHandler: LogoutHandler

    @Inject
    lateinit var toolbarAccessor: TopBarView.TopbarAccessor

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var analytics: AnalyticsWrapper

    @Inject
    lateinit var userDataProvider: UserDataProvider

    @Inject
    lateinit var remoteConfig: CustomerConfiguration

    @Inject
    lateinit var localConfig: FleetLocalConfig

    @Inject
    lateinit var topbarBackgroundHandler: TopbarBackgroundHandler

    /**
     * Stores the flag and applies it to the view only if the view already exists; onViewCreated
     * applies the stored value later, so setting it before the view is created still takes effect.
     */
    var isClickable: Boolean = true
        set(value) {
            view?.isClickable = value
            field = value
        }

    var isFocusable: Boolean = true
        set(value) {
            view?.isFocusable = value
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation from saved state, so each panel fragment of
        // this type posts a fresh close event.
        PanelFragment.EventClose().post()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.isClickable = isClickable
        view.isFocusable = isFocusable

        // Registered again on every view creation. The lambda reads activity when the token
        // expires: if attached, the local logout and panel closing run inside the callback given
        // to logoutHandler; if detached, both run straight away.
        TokenRefreshAuthenticator.setOnTokenExpire {
            activity?.let {
                logoutHandler.logout(it) {
                    userDataProvider.logOut()
                    closePanels()
                }
            } ?: kotlin.run {
                userDataProvider.logOut()
                closePanels()
            }
        }
    }

    @JvmOverloads
    fun back(setupToolbar: Boolean = true) {
        // Posted so it runs on a later main-loop pass; activity is read only then, so if the
        // fragment has detached meanwhile nothing happens, and the Boolean result is dropped.
        android.os.Handler(Looper.getMainLooper()).post {
            activity?.let { back(it, setupToolbar, toolbarAccessor) }
        }
    }

    /** Whether a part of the panel chrome shows while a panel is open. */
    enum class TabState { SHOWN, HIDDEN }

    /** A panel screen (a destination of the panel graph) and how the chrome around it shows. */
    class Panel(
        @IdRes val destinationResId: Int,
        val tabShadow: TabState,
        val tabVisibility: TabState,
        val systembarColorBackground: TabState
    )

    /** Opens the panel's screen over the current one. */
    fun addPanel(panel: Panel) {
        /**
         * requireActivity throws if the fragment is not attached; only the destination id is used
         * here, not the chrome settings of the Panel.
         */
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_panel).navigate(panel.destinationResId)
    }

    @JvmOverloads
    fun closePanels(setupToolbar: Boolean = true) {
        android.os.Handler(Looper.getMainLooper()).post {
            activity?.let { closePanels(it, setupToolbar, toolbarAccessor) }
        }
    }

    /**
     * Pads only the top, by the top bar padding truncated to an Int; returns null when there is no
     * view and Unit otherwise.
     */
    protected fun addPadding(): Unit? {
        return view?.let {
            it.setPadding(0, topbarBackgroundHandler.getTopbarPadding().toInt(), 0, 0)
        }
    }

    companion object {
        fun back(
            activity: Activity,
            setupToolbar: Boolean,
            toolbarAccessor: TopBarView.TopbarAccessor
        ): Boolean {
            return Navigation.findNavController(activity, R.id.nav_host_fragment_panel).run {
                // getBackStackEntry throws if basePanelFragment is not on the stack. Example: with
                // basePanelFragment, A, B stacked, back from B has previous A and so navigates up
                // to A; back from A has previous basePanelFragment and so closes the panels.
                if (previousBackStackEntry == getBackStackEntry(R.id.basePanelFragment)) {
                    closePanels(activity, setupToolbar, toolbarAccessor)
                } else {
                    navigateUp()
                }
            }
        }

        private fun closePanels(
            activity: Activity,
            setupToolbar: Boolean,
            toolbarAccessor: TopBarView.TopbarAccessor
        ): Boolean {
            return Navigation.findNavController(activity, R.id.nav_host_fragment_panel).run {
                var result = false
                try {
                    // The top bar reset is itself posted, so it runs after the popBackStack below.
                    if (setupToolbar) {
                        setupToolbar(toolbarAccessor)
                    }
                    // inclusive = false keeps basePanelFragment as the current destination; this
                    // returns false when nothing was popped, and stays false if an exception was
                    // recorded.
                    result = popBackStack(R.id.basePanelFragment, false)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                result
            }
        }

        private fun setupToolbar(toolbarAccessor: TopBarView.TopbarAccessor) {
            // If there is no MAIN top bar, nothing is set up.
            android.os.Handler(Looper.getMainLooper()).post {
                toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.let { toolbar ->
                    MainActivity.setupTopBar(toolbar, false)
                }
            }
        }
    }
}
