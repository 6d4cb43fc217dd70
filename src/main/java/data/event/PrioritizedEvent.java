/*
 * Immutable event holding an optional integer code, a required payload and a required priority,
 * with equality, hashing and text form built from those three values. The constructor rejects a
 * null payload or priority, so only the code can be null and the other methods dereference payload
 * and priority directly. equals accepts any Event, not only this class, and compares through its
 * getters.
 */
package data.event;

import android.support.v4.media.h_2;

import androidx.annotation.Nullable;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;

import java.util.Objects;

public final class PrioritizedEvent<T> extends Event<T> {

    public final Integer code;
    public final T payload;
    public final Priority priority;

    @Override
    public final boolean equals(Object obj) {

        boolean codeMatches;
        boolean payloadMatches;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Event)) {
            return false;
        }
        Event event = (Event) obj;
        Integer thisCode = code;
        // A null code matches only another null code; otherwise Integer.equals compares the
        // values.
        if (thisCode == null ? event.getCode() != null : !thisCode.equals(event.getCode())) {
            codeMatches = false;
        } else {
            codeMatches = true;
        }
        if (!payload.equals(event.getPayload())) {
            payloadMatches = false;
        } else {
            payloadMatches = true;
        }
        if (!codeMatches || !payloadMatches || !this.priority.equals(event.getPriority())) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {

        int codeHash;
        Integer codeValue = code;
        if (codeValue == null) {
            codeHash = 0;
        } else {
            codeHash = codeValue.hashCode();
        }
        // Mixes the three hashes with the multiplier 1000003 and a null code contributes 0, so two
        // instances of this class that are equal get the same hash.
        return ((((codeHash ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    @Override
    public final String toString() {

        // Produces text such as Event{code=null, payload=..., priority=...} and prints a null code
        // as "null".
        StringBuilder b = h_2.b("Event{code=");
        b.append(this.code);
        b.append(", payload=");
        b.append(this.payload);
        b.append(", priority=");
        b.append(this.priority);
        b.append("}");
        return b.toString();
    }

    public PrioritizedEvent(@Nullable Integer code, T payload, Priority priority) {

        this.code = code;
        Objects.requireNonNull(payload, "Null payload");
        this.payload = payload;
        Objects.requireNonNull(priority, "Null priority");
        this.priority = priority;
    }

    @Override
    @Nullable
    public final Integer getCode() {

        return this.code;
    }

    @Override
    public final T getPayload() {

        return this.payload;
    }

    @Override
    public final Priority getPriority() {

        return this.priority;
    }
}
