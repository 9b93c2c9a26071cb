/*
 * Outcome codes that listener callbacks receive from the request tasks.
 */
package nl.daldevio.android.api;

public enum TaskResult {
    Success,
    IOException,
    ConditionNotSatisfied;
}
