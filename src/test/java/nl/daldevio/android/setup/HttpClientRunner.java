package nl.daldevio.android.setup;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the app's Apache HTTP client (httpclient 4.5) taken whole from the class path. Robolectric's
 * android-all holds a piece of Android's old Apache HTTP (org.apache.http.conn.ssl) and its sandbox prefers it, so an
 * https request mixes that old SSLSocketFactory with httpclient 4.5's connection code, which fails
 * (IncompatibleClassChangeError). On a device the old client comes whole from the platform.
 */
public class HttpClientRunner extends RobolectricTestRunner {
    public HttpClientRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // doNotAcquirePackage with the trailing dot covers every org.apache.http package, so all
        // of its classes load whole from the test class path and none come from android-all.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
    }
}
