// Stand-in for the Google Mobile Ads SDK (not served): FullScreenContentCallback (a clicked, b dismissed, c show failed, d impression, e showed).
package g4;

public abstract class l_2 {
    public void a() {
    }

    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void d() {
    }

    public void e() {
    }
}
