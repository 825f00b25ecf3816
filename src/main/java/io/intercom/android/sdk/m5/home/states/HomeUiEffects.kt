/*
 * Navigation events for the home screen: the message list, a new conversation, or one conversation
 * by id.
 */
package io.intercom.android.sdk.m5.home.states

internal sealed class HomeUiEffects {
    data object NavigateToMessages : HomeUiEffects()
    data object NavigateToNewConversation : HomeUiEffects()
    data class NavigateToConversation(val conversationId: String) : HomeUiEffects()
}
