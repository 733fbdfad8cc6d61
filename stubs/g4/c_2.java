// Stand-in for the Google Mobile Ads SDK (not served): AdListener (U clicked, c closed, d load failed, e impression, f loaded, g opened).
package g4;

public abstract class c_2 {
    public void U() {
    }

    public void c() {
    }

    public void d(m_2 loadAdError) {
    }

    public void e() {
    }

    public void f() {
    }

    public void g() {
    }
}
