/*
 * Lists the five states a session can be in, IDLE through ENDED.
 */
package app.session;

public enum SessionState {
    IDLE,
    AWAITING_CODE,
    AWAITING_APPROVAL,
    ACTIVE,
    ENDED
}
