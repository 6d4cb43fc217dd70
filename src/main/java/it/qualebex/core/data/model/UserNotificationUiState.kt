/*
 * States of a user-notification request: idle, loading, success, or error with an optional
 * message.
 */
package it.qualebex.core.data.model

sealed interface UserNotificationUiState {
    data object Idle : UserNotificationUiState
    data object Loading : UserNotificationUiState
    data object Success : UserNotificationUiState
    data class Error(val message: String?) : UserNotificationUiState
}
