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
    private final String a_3;
    
    // event name
    private final String b;
    
    // time the event happened
    private final Date c;
    
    // device time zone when the event was created
    private final TimeZone d;
    
    // send status
    private final a_2 g;
    
    // event parameters as JSON, or null when there are none
    private final String f;
    
    // last known server timestamp, 0 when unknown
    private final long e;

    public a(Context context, long timestampMillis, String name, Map<String, String> parameters)
    {
        if ((name == null) || (name.trim().isEmpty()))
            throw new IllegalArgumentException("The event name cannot be empty or null");
        this.b = name;
        this.a_3 = UUID.randomUUID().toString();
        this.c = new Date(timestampMillis);
        this.d = TimeZone.getDefault();
        if (context != null)
        {
            String serverTimestamp = v.a(context).a("ws.server.timestamp");
            if (serverTimestamp != null)
                this.e = Long.parseLong(serverTimestamp);
            else
                this.e = 0L;
        }
        else
            this.e = 0L;
        this.g = a_2.NEW;
        if ((parameters != null) && (!parameters.isEmpty()))
            this.f = new JSONObject(parameters).toString();
        else
            this.f = null;
    }

    protected a(String uuid, String name, Date timestamp, TimeZone timeZone, String data, a_2 status, Long serverTimestamp)
    {
        this.a_3 = uuid;
        this.b = name;
        this.c = timestamp;
        this.d = timeZone;
        this.f = data;
        this.g = status;
        this.e = serverTimestamp.longValue();
    }

    public String a()
    {
        return this.a_3;
    }

    public String b()
    {
        return this.b;
    }

    public Date c()
    {
        return this.c;
    }

    public TimeZone d()
    {
        return this.d;
    }

    public String e()
    {
        return this.f;
    }

    protected a_2 f()
    {
        return this.g;
    }

    public long g()
    {
        return this.e;
    }

    public boolean h()
    {
        return this.g == a_2.OLD;
    }

    protected enum a_2
    {
        NEW(0),
        SENDING(1),
        SENT(2),
        OLD(3);

        private int e;

        private a_2(int value)
        {
            this.e = value;
        }

        public int a()
        {
            return this.e;
        }

        // returns null when no status has the given value
        public static a_2 a(int value)
        {
            a_2[] statuses = values();
            int count = statuses.length;
            for (int j = 0; j < count; j++)
            {
                a_2 status = statuses[j];
                if (value == status.a())
                    return status;
            }
            return null;
        }
    }
}
