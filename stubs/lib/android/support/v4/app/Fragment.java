// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), which this AndroidX build
// lacks: arouter-compiler 1.5.2 looks the type up before it sorts any @Route class (Gradle's Jetifier would
// point it at androidx), and arouter-api tests fragments against it. No class extends it.
package android.support.v4.app;

public class Fragment {
}
