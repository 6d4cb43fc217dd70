/*
 * Tests MultipleCoreRequests with EchoCtrl, whose echo method answers synchronously. Because of
 * that, start has finished every call before the assertions run. Each request names a controller
 * method by string together with its argument, and outcomes records each Boolean the finish
 * callback receives.
 */
package it.qualebex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MultipleCoreRequestsTest {

    /** Answers each call at once: the text back, or an error for "fail". */
    public static class EchoCtrl extends CoreController<Void> {
        public EchoCtrl() {
            super(null);
        }

        public void echo(String text, ParsedResponse<String> response) {
            if (text.equals("fail")) response.onError("failed: " + text);
            else response.onSuccess(text);
        }
    }

    private final EchoCtrl ctrl = new EchoCtrl();
    /**
     * Fresh for each test, since JUnit builds a new instance for each test method.
     */
    private final List<Boolean> outcomes = new ArrayList<>();

    @Test
    public void reportsOnceWhenAllSucceedWithEachResultStored() {
        MultipleCoreRequests.CtrlRequest<String> a = new MultipleCoreRequests.CtrlRequest<>(ctrl, "echo", "a");
        MultipleCoreRequests.CtrlRequest<String> b = new MultipleCoreRequests.CtrlRequest<>(ctrl, "echo", "b");

        // The callback is outcomes::add, so a list of exactly one element proves it ran once.
        new MultipleCoreRequests(a, b).start(outcomes::add);

        assertEquals(List.of(true), outcomes);
        assertEquals("a", a.getResult());
        assertEquals("b", b.getResult());
    }

    @Test
    public void reportsTheFirstFailureOnlyAndDropsLaterAnswers() {
        MultipleCoreRequests.CtrlRequest<String> failing = new MultipleCoreRequests.CtrlRequest<>(ctrl, "echo", "fail");
        MultipleCoreRequests.CtrlRequest<String> late = new MultipleCoreRequests.CtrlRequest<>(ctrl, "echo", "late");

        // failing answers first; with List.of(false) expected, late's success must not add a
        // second outcome.
        new MultipleCoreRequests(failing, late).start(outcomes::add);

        assertEquals(List.of(false), outcomes);
        assertEquals("failed: fail", failing.getError());
    }

    @Test
    public void aMethodThatDoesNotMatchFailsAtConstruction() {
        // An Integer argument matches no echo(String, …) signature, so building the request throws
        // before any start.
        assertThrows(IllegalStateException.class, () -> new MultipleCoreRequests.CtrlRequest<>(ctrl, "echo", 1));
    }
}
