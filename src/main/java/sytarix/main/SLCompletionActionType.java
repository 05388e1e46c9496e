package sytarix.main;

/**
 * Represents the different ways to treat completed tasks.
 *
 */
enum SLCompletionActionType {

    SLCompletionActionTailMove,
    SLCompletionActionDelete,
    SLCompletionActionHide,
    SLCompletionActionMAX
}
