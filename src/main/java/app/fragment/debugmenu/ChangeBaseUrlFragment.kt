package app.fragment.debugmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.databinding.FragmentChangeBaseUrlBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView
import dagger.hilt.android.AndroidEntryPoint

/**
 * Debug menu screen to point the app at another backend: hosts [ChangeBaseUrlContent], which
 * stores or resets the custom base URL. The main top bar is hidden here; the screen has its own
 * back button.
 */
@AndroidEntryPoint(BasePanelFragment::class)
class ChangeBaseUrlFragment : Hilt_ChangeBaseUrlFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The main top bar is hidden each time the view is created, including on return from the
        // back stack. Nothing in this screen shows it again.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()
        return inflater.inflate(R.layout.fragment_change_base_url, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentChangeBaseUrlBinding.bind(view)
        binding.baseUrlButtonBack.setOnClickListener { back() }
        // Built once per view, so the content works with this view and not with one from an
        // earlier creation.
        val content = ChangeBaseUrlContent(view, this)
        binding.composeView.setContent { content.Content() }
    }
}
