/*
 * Shows the app's log history as a debug panel, with one tab per log level from LogHandler and the
 * selected level's messages listed below the tabs. The fragment inflates a layout holding a
 * ComposeView. Compose draws the tabs and the list, while view binding wires the back and export
 * buttons. Both halves read tabPositionState, so the tab picked in Compose also decides which
 * level the export button sends out.
 */
package app.fragment.debugmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import app.R
import app.databinding.FragmentLogHistoryBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.isLightColor
import com.sysarel.log.LogHandler
import com.sysarel.log.extension.openStringChooser

class LogHistoryFragment : BasePanelFragment() {
    /**
     * Index into LogHandler.getLogLevels(). It starts at 0, so the first level is shown first.
     * Because it is Compose state, each write recomposes Tabs and the list.
     */
    private val tabPositionState = mutableStateOf(0)

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout carries its own back and export buttons, so the main top bar is hidden while
        // this panel is shown.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        val fragmentView = inflater.inflate(R.layout.fragment_log_history, parent, false)
        val composeView = fragmentView.findViewById<ComposeView>(R.id.compose_view)
        composeView.setContent {
            val systemUiController = rememberSystemUiController()
            val context = fragmentView.context
            systemUiController.setSystemBarsColor(
                color = colorResource(id = R.color.background_primary),
            )
            // Dark navigation bar icons are turned on only when background_primary counts as
            // light, so the icons stay readable against the bar color set just above.
            systemUiController.navigationBarDarkContentEnabled = 
                context.colorRes(R.color.background_primary).isLightColor()
            
            Tabs()
        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentLogHistoryBinding.bind(view)
        binding.logHistoryButtonBack.setOnClickListener {
            back()
        }
        binding.logHistoryButtonExport.setOnClickListener {
            // Exports only the history of the level whose tab is selected. The lookup uses
            // tabPositionState as a list index, so it relies on that index still being within
            // getLogLevels().
            requireContext().openStringChooser(
                LogHandler.getLogsAsString(LogHandler.getLogLevels().get(tabPositionState.value))
            )
        }
    }

    @Composable
    private fun Tabs() {
        // Titles are rebuilt on every recomposition in the same order as getLogLevels(), so a
        // tab's index is also its level's index.
        val tabs = mutableListOf<String>()
        LogHandler.getLogLevels().forEach {
            tabs.add(
                "${it.logEmoji.emoji} ${it.logLevelName}"
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ScrollableTabRow(
                selectedTabIndex = tabPositionState.value,
                backgroundColor = Color.White,
                contentColor = Color.Black,
            ) {
                tabs.forEachIndexed { index, title ->
                    Tab(
                        selected = (tabPositionState.value == index),
                        onClick = { tabPositionState.value = index },
                        text = {
                            Text(
                                text = title,
                                fontFamily = FontFamily(Font(R.font.inter_semibold)),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    )
                }
            }
            // Only the messages of the selected log level are listed.
            LogHandler.getLogLevels().forEachIndexed { index, logLevel ->
                if (tabPositionState.value == index ) {
                    // The index matches at most one level, so at most one LazyColumn is ever
                    // shown.
                    LazyColumn {
                        items(logLevel.logLevelHistory) {
                            // Each entry shows its own emoji and message on one line, drawn in
                            // that entry's own color.
                            Text(
                                text = it.emoji + " " + it.message,
                                color = Color(it.color)
                            )
                        }
                    }
                }
            }
        }
    }

}
