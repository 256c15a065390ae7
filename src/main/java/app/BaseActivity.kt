package app

import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of the app's activities (LaunchActivity, and MainActivity through its Hilt base):
 * an AppCompatActivity, so the activities share the AppCompat theme, fragment manager and
 * back-press dispatcher that the panels, cards and dialogs rely on.
 */
abstract class BaseActivity : AppCompatActivity()
