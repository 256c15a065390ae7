/*
 * Shows the QR scanner intro screen. It records a screen view when created, and binds the layout
 * when its view is created. The next button navigates to the QR reader, and the main top bar is
 * styled as secondary, with the logo and no side buttons.
 */
package app.fragment.qrscanner

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentQrIntroBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView

class QrIntroFragment : BasePanelFragment(R.layout.fragment_qr_intro) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen("QR Scanner Intro")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentQrIntroBinding.bind(view)

        binding.buttonNext.setOnClickListener {
            findNavController().navigate(R.id.action_qrIntroFragment_to_qrReaderFragment)
            childFragmentManager.popBackStack()
        }

        // When no main top bar is returned, the safe call skips all of this styling.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.apply {
            setBarStyle(TopBarView.BarStyle.SECONDARY)
            setButtonLeft(TopBarView.ButtonType.NONE)
            setButtonRight(TopBarView.ButtonType.NONE)
            setLogoEnabled(true)
        }

        addPadding()
    }
}
