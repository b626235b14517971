// Stand-in for the outside text builder AppUtilsKt.sendFeedback uses (its real name is not known):
// a(text) appends, b() starts a new line, a() gives the text.
package d.b.a.a;

public class b {
    private final StringBuilder text = new StringBuilder();

    public b a(CharSequence part) {
        text.append(part);
        return this;
    }

    public b b() {
        text.append('\n');
        return this;
    }

    public CharSequence a() {
        return text.toString();
    }
}
