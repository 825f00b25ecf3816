/*
 * A semantics block applied to the activity's root Surface. It makes Compose test tags appear as
 * Android resource IDs so UI tests can find them.
 */
package com.v1.analyzer.ui.activities

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
val SemanticsEnabler: SemanticsPropertyReceiver.() -> Unit = {
    testTagsAsResourceId = true
}
