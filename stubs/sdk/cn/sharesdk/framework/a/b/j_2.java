// Stands in for ShareSDK's internal statistics record cn.sharesdk.framework.a.b.j (the base of the first commit's i_2), which no registry serves.
package cn.sharesdk.framework.a.b;

/** A statistics record: its kind and the two values a share event carries; nothing is sent anywhere. */
public abstract class j_2 {

    protected String m;

    protected String n;

    /** The record's kind, e.g. "[SHE]" for a share event. */
    public abstract String a();

    @Override
    public String toString() {
        return a();
    }
}
