/*
 * Throws an AssertionError when a precondition is false, first trimming the helper frames from the
 * error's stack trace so that it begins at the code that called precondition.
 */
package com.selvara.precondition;

public final class AssertUtils
{
    private AssertUtils() {}

    public static void precondition(boolean expression, String message) {
        AssertUtils._precondition(expression, message, 2);
    }

    public static void precondition(boolean expression) {
        AssertUtils._precondition(expression, "precondition failed", 2);
    }

    private static void _precondition(boolean expression, String message, int offset) {
        if (!expression)
            throw clean(new AssertionError(message), offset);
    }

    // Drops the assertion helper frames from the stack trace
    private static AssertionError clean(AssertionError critical, int offset) {
        final StackTraceElement[] stackTrace = critical.getStackTrace();
        // The error is built inside _precondition, so frame 0 is _precondition and frame 1 is
        // precondition; with offset 2 both are dropped and the trace starts at the caller.
        final int filtered = stackTrace.length - offset;
        final StackTraceElement[] send = new StackTraceElement[filtered];
        System.arraycopy(stackTrace, offset, send, 0, filtered);
        critical.setStackTrace(send);
        return critical;
    }
}
