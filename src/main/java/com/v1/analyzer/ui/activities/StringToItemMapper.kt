/*
 * Turns each raw string into an Item by wrapping it in a StringItem.
 */
package com.v1.analyzer.ui.activities

import items.Item
import items.StringItem

val StringToItemMapper: (String) -> Item = { StringItem(it) }
