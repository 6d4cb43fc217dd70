/*
 * Screen state for user comments: loading, failed with an optional message, or succeeded without
 * data.
 */
package it.qualebex.core.data.model

sealed interface UserCommentsUiState {

    data object Loading : UserCommentsUiState

    data class Error(val message : String?) : UserCommentsUiState

    data object Success : UserCommentsUiState
}
