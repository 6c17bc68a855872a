/*
 * Holds one immutable tracked event: a random UUID, a non-blank name, when it happened, the
 * default time zone at creation, a send status and optional parameters stored as a JSON string.
 * The public constructor builds a new event in NEW status and reads a stored server timestamp
 * through v using the Context. The protected constructor rebuilds an event from stored values
 * without checks. Status maps each state to an int and back, so a stored int can be turned back
 * into a state.
 */
package com.batch.android.f;

import android.content.Context;

import com.batch.android.a.v;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public final class a
{
    // random unique id of the event
    private final String id;
    
    // event name
    private final String name;
    
    // time the event happened
    private final Date timestamp;
    
    // device time zone when the event was created
    private final TimeZone timeZone;
    
    // send status
    private final Status status;
    
    // event parameters as JSON, or null when there are none
    private final String data;
    
    // last known server timestamp, 0 when unknown
    private final long serverTimestamp;

    public a(Context context, long timestampMillis, String name, Map<String, String> parameters)
    {
        // The null check runs first so trim is never called on null, and trim makes a name of only
        // spaces fail too.
        if ((name == null) || (name.trim().isEmpty()))
            throw new IllegalArgumentException("The event name cannot be empty or null");
        this.name = name;
        this.id = UUID.randomUUID().toString();
        this.timestamp = new Date(timestampMillis);
        this.timeZone = TimeZone.getDefault();
        if (context != null)
        {
            // A missing value, or a null context, leaves 0; a stored value that is not a decimal
            // long makes parseLong throw NumberFormatException out of the constructor.
            String serverTimestamp = v.a(context).a("ws.server.timestamp");
            if (serverTimestamp != null)
                this.serverTimestamp = Long.parseLong(serverTimestamp);
            else
                this.serverTimestamp = 0L;
        }
        else
            this.serverTimestamp = 0L;
        this.status = Status.NEW;
        // A null or empty map gives null data rather than "{}"; a map {k=v} gives the string
        // {"k":"v"}.
        if ((parameters != null) && (!parameters.isEmpty()))
            this.data = new JSONObject(parameters).toString();
        else
            this.data = null;
    }

    /**
     * No validation here, and the Long is unboxed, so a null serverTimestamp throws
     * NullPointerException.
     */
    protected a(String uuid, String name, Date timestamp, TimeZone timeZone, String data, Status status, Long serverTimestamp)
    {
        this.id = uuid;
        this.name = name;
        this.timestamp = timestamp;
        this.timeZone = timeZone;
        this.data = data;
        this.status = status;
        this.serverTimestamp = serverTimestamp;
    }

    public String a()
    {
        return this.id;
    }

    public String b()
    {
        return this.name;
    }

    public Date c()
    {
        return this.timestamp;
    }

    public TimeZone d()
    {
        return this.timeZone;
    }

    public String e()
    {
        return this.data;
    }

    protected Status f()
    {
        return this.status;
    }

    public long g()
    {
        return this.serverTimestamp;
    }

    /**
     * Only OLD counts; NEW, SENDING and SENT all give false.
     */
    public boolean h()
    {
        return this.status == Status.OLD;
    }

    protected enum Status
    {
        NEW(0),
        SENDING(1),
        SENT(2),
        OLD(3);

        private int value;

        private Status(int value)
        {
            this.value = value;
        }

        public int a()
        {
            return this.value;
        }

        // returns null when no status has the given value
        public static Status a(int value)
        {
            // Linear search by int: 2 returns SENT, while 7 matches nothing and falls through to
            // null.
            for (Status status : values())
            {
                if (value == status.a())
                    return status;
            }
            return null;
        }
    }
}
