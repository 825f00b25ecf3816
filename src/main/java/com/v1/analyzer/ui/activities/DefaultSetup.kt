/*
 * A singleton that implements AnalyzerSetup and declares no members of its own.
 */
package com.v1.analyzer.ui.activities

import setup.AnalyzerSetup

object DefaultSetup : AnalyzerSetup
