/*
 * Test host activity that sets a light AppCompat theme and then configures the injected UiKit from
 * three inline JSON strings. The order in onCreate matters: the theme comes first, then
 * super.onCreate, which also performs Hilt field injection, and only after that the uiKit call.
 */
package com.sysarel.common.testcomponents

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sysarel.common.R
import com.sysarel.uikit.UiKit
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The annotation names AppCompatActivity as the base, so the class extends the Hilt_ base class
 * directly rather than AppCompatActivity.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class HiltTestActivity: Hilt_HiltTestActivity() {

	/**
	 * Hilt fills this during super.onCreate, and reading it before then throws
	 * UninitializedPropertyAccessException because it is lateinit.
	 */
	@Inject
	lateinit var uiKit: UiKit

	override fun onCreate(savedInstanceState: Bundle?) {
		// The theme is set before super.onCreate so that it is in place when the window and the
		// AppCompat delegate are set up.
		setTheme(R.style.Theme_AppCompat_Light)
		super.onCreate(savedInstanceState)

		// The three arguments, in order, are: interaction and status colors for the light and dark
		// schemes; surface and text colors for each scheme; and the button and tag style names.
		uiKit.init(
			"{\n   \"lightScheme\":{\n      \"interactionColors\":{\n         \"interaction\": \"#2781ff\",\n         \"textOnInteraction\": \"#FFFFFF\",\n         \"interactionInactive\": \"#758CFF\",\n         \"interactionBg\": \"#E6EAFF\",\n         \"interactionBgSelected\": \"#BDC8FF\",\n         \"interactionPressed\": \"#0026E6\"\n      },\n      \"statusColors\": {\n         \"success\": \"#208050\",\n         \"successBg\": \"#EFFBF5\",\n         \"warning\": \"#FF8000\",\n         \"warningBg\": \"#FFF2E5\",\n         \"danger\": \"#DC1E28\",\n         \"dangerBg\": \"#FCE9EA\",\n         \"dangerPressed\": \"#A3161E\",\n         \"textOnStatus\": \"#FFFFFF\"\n      }\n   },\n   \"darkScheme\":{\n      \"interactionColors\": {\n         \"interaction\": \"#9EADFA\",\n         \"textOnInteraction\": \"#121212\",\n         \"interactionInactive\": \"#7480BE\",\n         \"interactionBg\": \"#414762\",\n         \"interactionBgSelected\": \"#6872A1\",\n         \"interactionPressed\": \"#001A9E\"\n      },\n      \"statusColors\": {\n         \"success\": \"#208050\",\n         \"successBg\": \"#0A2919\",\n         \"warning\": \"#FF8000\",\n         \"warningBg\": \"#4D2600\",\n         \"danger\": \"#DC1E28\",\n         \"dangerBg\": \"#43090C\",\n         \"dangerPressed\": \"#A3161E\",\n         \"textOnStatus\": \"#FFFFFF\"\n      }\n   }\n}",
			"{\n   \"lightScheme\":{\n      \"primarySurface\":\"#FFFFFF\",\n      \"secondarySurface\":\"#F2F2F2\",\n      \"tertiarySurface\":\"#121212\",\n      \"disabledSurface\":\"#CCCCCC\",\n      \"textPrimary\":\"#121212\",\n      \"textSecondary\":\"#4D4D4D\",\n      \"textNegative\":\"#FFFFFF\",\n      \"textInactive\":\"#808080\",\n      \"backgroundDimmer\":\"#121212\"\n   },\n   \"darkScheme\":{\n      \"primarySurface\":\"#121212\",\n      \"secondarySurface\":\"#2A2A2A\",\n      \"tertiarySurface\":\"#FFFFFF\",\n      \"disabledSurface\":\"#4D4D4D\",\n      \"textPrimary\":\"#FFFFFF\",\n      \"textSecondary\":\"#A6A6A6\",\n      \"textNegative\":\"#121212\",\n      \"textInactive\":\"#808080\",\n      \"backgroundDimmer\":\"#121212\"\n   }\n}",
			"{\n    \"buttonStyle\" : \"pill\",\n    \"tagStyle\" : \"soft\"\n}"
		)
	}

}
