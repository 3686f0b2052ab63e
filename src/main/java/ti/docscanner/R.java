package ti.docscanner;

public final class R {
    private R() {
    }
}
