package coil;

/**
 * A small record of four slots the app's screens bind together (the detail page: a_3 view model,
 * b context, c lifecycle owner, d model view); kind tells which use made it.
 */
public final class b_2 {
    public final int kind;
    public Object a_3;
    public Object b;
    public Object c;
    public Object d;

    public b_2() {
        this(0);
    }

    public b_2(int kind) {
        this.kind = kind;
    }
}
